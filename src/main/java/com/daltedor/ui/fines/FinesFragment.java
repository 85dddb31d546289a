/*
 * Shows the user's fines in a list and reloads them on start, on swipe-to-refresh and on reset.
 * Each FinesEventHandler gets an integer code that picks which event it handles: 0 is the refresh
 * gesture, 1 is view-model errors, 2 to 5 are the adapter's emitters, and 6 and 7 are the per-load
 * fines and transports results. The fragment also becomes MainActivity's back handler. showLoading
 * and showContent switch between the progress bar and the content views.
 */
package com.daltedor.ui.fines;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fines2.FinesEventHandler;
import app.fines2.FinesViewModel;
import app.fines2.LoadFinesCoroutine;
import app.fines2.LoadTransportsCoroutine;
import app.fines2.ResolutionAdapter;
import app.parser.MediaFileSaver;
import app.ui.SingleUseValue;

import com.daltedor.ui.MainActivity;
import com.daltedor.ui.base.BaseFragment;



import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ua.mvs.vfx.R;

public final class FinesFragment extends BaseFragment implements MainActivity.BackHandler
{
    public static final int DEFAULT_INDEX = 0;

    /**
     * Maps a view id to the View found for it, filled by findCachedView; it is cleared with the
     * view so ids never resolve to views of a destroyed hierarchy.
     */
    public Map<Integer, View> viewCache4 = new LinkedHashMap<>();

    public TextView infoTransportsView;
    public ContentLoadingProgressBar loadingBarView;
    public RecyclerView transportDataView;

    public FinesViewModel viewModel;
    public ResolutionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_fines, container, false);

        // Scoping the view model to the fragment keeps its cached lists across view recreation,
        // which loadData can reuse.
        viewModel = new ViewModelProvider(this).get(FinesViewModel.class);

        infoTransportsView = root.findViewById(R.id.infoTransports);
        loadingBarView = root.findViewById(R.id.loadingBar);
        transportDataView = root.findViewById(R.id.transportDataView);

        adapter = new ResolutionAdapter();
        // vertical, not reversed
        transportDataView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        transportDataView.setAdapter(adapter);

        //---subscribe
        viewModel.errorLiveData.observe(getViewLifecycleOwner(), new FinesEventHandler(this, 1));

        adapter.showEmitter.observe(getViewLifecycleOwner(), new FinesEventHandler(this, 2));
        adapter.transportsEmitter.observe(getViewLifecycleOwner(), new FinesEventHandler(this, 3));
        adapter.payEmitter.observe(getViewLifecycleOwner(), new FinesEventHandler(this, 4));
        adapter.archiveEmitter.observe(getViewLifecycleOwner(), new FinesEventHandler(this, 5));

        //---register as listener of the activity
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            // Only set when the fragment is attached to an activity; otherwise back presses are
            // not routed here.
            mainActivity.backHandler = this;
        }
        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        viewCache4.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The loading state is shown here, and loadData in onStart then fills the list.
        showLoading();
        ((SwipeRefreshLayout) findCachedView(R.id.swipeRefreshView)).setColorSchemeResources(R.color.colorCardBackground, R.color.colorAccent, R.color.orange);
        ((SwipeRefreshLayout) findCachedView(R.id.swipeRefreshView)).setOnRefreshListener(new FinesEventHandler(this, 0));
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Setting the shared flag true makes the loadData call below skip both cached branches and
        // always launch fresh loads.
        MediaFileSaver.isVisible = true;
        loadData();
    }

    /**
     * Returns null when there is no view yet or the id is not found; misses are not stored, so a
     * later call looks again.
     */
    public View findCachedView(int id)
    {
        View view = viewCache4.get(id);
        if (view == null) {
            View v = getView();
            if (v == null)
                return null;

            view = v.findViewById(id);

            if (view != null) {
                viewCache4.put(id, view);
                return view;
            }
        }
        return view;
    }

    public final void loadData()
    {
        // getViewLifecycleOwner throws when there is no view, so loading is skipped until one
        // exists.
        if (getView() == null) {
            return;
        }

        // Old rows are dropped first so stale entries do not show while the new data loads.
        adapter.items.clear();
        adapter.notifyDataSetChanged();

        // fines: cached list unless a reload is forced
        MutableLiveData finesData = new MutableLiveData<>();
        List cachedFines = viewModel.fines;
        if (cachedFines != null && !MediaFileSaver.isVisible) {
            // The value is set before observing; LiveData still hands the latest value to the
            // observer added below once it is active.
            finesData.setValue(new SingleUseValue<>(cachedFines));
        } else {
            LoadFinesCoroutine.launchLoadFines(viewModel, finesData);
        }
        finesData.observe(getViewLifecycleOwner(), new FinesEventHandler(this, 6));

        // transports: cached list unless a reload is forced
        MutableLiveData transportsData = new MutableLiveData<>();
        // The transports branch uses viewModel.visibleFines as its cache.
        List cachedTransports = viewModel.visibleFines;
        if (cachedTransports != null && !MediaFileSaver.isVisible) {
            transportsData.setValue(new SingleUseValue<>(cachedTransports));
        } else {
            LoadTransportsCoroutine.launchLoadTransports(viewModel, transportsData);
        }
        transportsData.observe(getViewLifecycleOwner(), new FinesEventHandler(this, 7));
    }

    @Override
    public void onReset()
    {
        showLoading();
        loadData();
    }

    @Override
    public void clearViewCache()
    {
        viewCache4.clear();
    }

    public final void showContent()
    {
        // hide() can postpone hiding to keep a minimum display time; setting GONE removes the bar
        // at once.
        loadingBarView.hide();
        loadingBarView.setVisibility(View.GONE);
        infoTransportsView.setVisibility(View.VISIBLE);

        // The list is hidden when there is nothing to show; with items it is not made visible
        // here.
        if (transportDataView.getAdapter() == null || transportDataView.getAdapter().getItemCount() == 0) {
            transportDataView.setVisibility(View.GONE);
        }
    }

    public final void showLoading()
    {
        infoTransportsView.setVisibility(View.GONE);
        transportDataView.setVisibility(View.GONE);
        loadingBarView.setVisibility(View.VISIBLE);
        // Visibility is set first so show() starts from a visible bar rather than one left GONE by
        // showContent.
        loadingBarView.show();
    }
}
