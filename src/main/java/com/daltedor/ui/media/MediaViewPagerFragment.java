/*
 * Hosts a ViewPager over the media list passed in the "extra_media" argument, with pages supplied
 * by MediaPagerAdapter on the child fragment manager. On view creation it restores the page saved
 * in the static MediaFileSaver.retryCount and registers MediaPageChangeListener to keep that value
 * current. It also inflates the shared-element enter transition and installs TransitionCallback.
 * On a fresh start the enter transition is postponed; VideoFragment's onPrepared later starts it
 * on its parent fragment.
 */
package com.daltedor.ui.media;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.TransitionInflater;
import androidx.viewpager.widget.ViewPager;

import mediaview.MediaPagerAdapter;
import mediaview.TransitionCallback;

import com.daltedor.domain.models.http.MediaResponse;
import com.daltedor.ui.base.BaseFragment;

import app.parser.MediaFileSaver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import ua.mvs.vfx.R;

public final class MediaViewPagerFragment extends BaseFragment {

    public ViewPager viewPager;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle bundle2 = getArguments();
        ArrayList<MediaResponse> parcelableArrayList = bundle2 == null ? null : bundle2.getParcelableArrayList("extra_media");
        // A missing argument bundle or list becomes an empty list, so the adapter is never given
        // null.
        ArrayList<MediaResponse> arrayList = parcelableArrayList == null ? new ArrayList<>() : parcelableArrayList;
        MediaPagerAdapter mediaPagerAdapter = new MediaPagerAdapter(getChildFragmentManager(), arrayList);
        View findViewById = view.findViewById(R.id.mediaPager);
        ViewPager pager = (ViewPager) findViewById;
        this.viewPager = pager;
        pager.setAdapter(mediaPagerAdapter);
        // The page is set before the listener is added, so restoring it does not go through the
        // listener; retryCount is static and outlives this fragment.
        viewPager.setCurrentItem(MediaFileSaver.retryCount);
        MediaPageChangeListener mediaPageChangeListener = new MediaPageChangeListener();
        viewPager.addOnPageChangeListener(mediaPageChangeListener);
        Context context = requireContext();
        setSharedElementEnterTransition(TransitionInflater.from(context).inflateTransition(R.transition.item_shared_element_transition));
        setEnterSharedElementCallback(new TransitionCallback(this));
        // A restored instance (non-null bundle) skips the postpone, so it never waits for a child
        // page to start the transition.
        if (bundle == null) {
            // Hold the enter transition until the current page is ready
            postponeEnterTransition();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_photo_view_pager, viewGroup, false);
    }

    @Override
    public void clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }
}
