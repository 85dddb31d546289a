/*
 * Dialog holding a spinner filled with two fixed server address strings, with the first one
 * preselected and selection events sent to ServerSelectedListener. Lookups go through
 * findViewCached, which stores each found view by id. onDestroyView empties that cache so no views
 * from a destroyed layout remain.
 */
package com.daltedor.utils.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import ua.mvs.vfx.R;

public final class OptionsDialogFragment extends DialogFragment {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    /**
     * Returns the cached view for the id. On a miss it searches getView() and caches any view it
     * finds. It returns null when the fragment has no view yet or the id is absent; nulls are not
     * cached, so the lookup is retried on the next call.
     */
    public final View findViewCached(int viewId) {
        Integer key = viewId;
        Map<Integer, View> map = this.viewCache;
        View view = map.get(key);
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                view = view2.findViewById(viewId);
                if (view == null) {
                    return null;
                }
                map.put(key, view);
                return view;
            }
            return null;
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        Context context = getContext();
        // getContext() is null once the fragment is detached; this check throws in that case
        // instead of building the adapter.
        Intrinsics.checkNotNull(context);
        // Index 0 of this array is the entry preselected on the spinner.
        String[] items = {"https://api-server.example", "https://app-server.example"};
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, items);

        ((Spinner) findViewCached(R.id.serverSelector)).setAdapter(adapter);
        ((Spinner) findViewCached(R.id.serverSelector)).setSelection(0);
        ((Spinner) findViewCached(R.id.serverSelector)).setOnItemSelectedListener(new ServerSelectedListener());

    }
}
