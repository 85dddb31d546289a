/*
 * Shows a list of resolutions for one transport and switches the screen between a loading state
 * and the list. onCreateView binds the views, sets up a vertical ResolutionAdapter and the
 * fragment-scoped ConcreteFinesViewModel, and registers ConcreteFinesObserver instances on the
 * view model's and adapter's LiveData. Each observer gets this fragment and its own number.
 * onViewCreated shows the loading state. Each onStart then calls loadResolutions and wires
 * swipe-to-refresh. loadResolutions either reuses a held response or fetches a new one, depending
 * on the view model's age and the shared MediaFileSaver.forceRefresh flag.
 */
package com.daltedor.ui.concrete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.concrete.fines.ConcreteFinesObserver
import app.concrete.fines.ConcreteFinesViewModel
import app.fines2.ResolutionAdapter
import app.parser.MediaFileSaver
import app.ui.TransportUi
import com.daltedor.domain.models.http.ResolutionsResponse
import com.daltedor.ui.base.BaseActivity
import com.daltedor.ui.base.BaseFragment
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ua.mvs.vfx.R
import app.concrete.fines.fetchResolutionsCoroutine
import app.concrete.fines.getFinesCoroutine
import app.ui.FineUi
import app.ui.SingleUseValue

class ConcreteFinesFragment : BaseFragment() {
    companion object {
        const val defaultIndex = 0
    }

    /**
     * These lateinit views and objects are assigned in onCreateView, so any method that reads
     * them, including loadResolutions, must run after it or it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resolutionsDataView: RecyclerView
    lateinit var infoResolutionView: TextView

    lateinit var adapter: ResolutionAdapter
    lateinit var viewModelConcrete: ConcreteFinesViewModel

    lateinit var loadingBarView: ContentLoadingProgressBar
    lateinit var errorView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it itself.
        val transportView: View = inflater.inflate(R.layout.fragment_concrete_fines, container, false)

        loadingBarView = transportView.findViewById(R.id.loadingBar)
        resolutionsDataView = transportView.findViewById(R.id.resolutionsDataView)
        infoResolutionView = transportView.findViewById(R.id.infoResolutions)
        errorView = transportView.findViewById(R.id.errorView)

        resolutionsDataView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = ResolutionAdapter()
        resolutionsDataView.adapter = adapter

        // Scoping to the fragment keeps resolutionsResponse, transport and createdAt across view
        // recreation and configuration changes.
        viewModelConcrete = ViewModelProvider(this).get(ConcreteFinesViewModel::class.java)
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed;
        // numbers 1 to 5 tell one observer source from another, with 0 for refresh and 6 for the
        // loaded list.
        viewModelConcrete.errorLiveData.observe(viewLifecycleOwner, ConcreteFinesObserver(this, 1))
        viewModelConcrete.transportLiveData.observe(
            viewLifecycleOwner, ConcreteFinesObserver(this, 2)
        )
        adapter.showEmitter.observe(
            viewLifecycleOwner, ConcreteFinesObserver(this, 3)
        )
        adapter.payEmitter.observe(viewLifecycleOwner, ConcreteFinesObserver(this, 4))
        adapter.archiveEmitter.observe(viewLifecycleOwner, ConcreteFinesObserver(this, 5))

        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        val actionBar: ActionBar? = (activity as BaseActivity).supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        return transportView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the screen, so the list is reloaded each time the
        // fragment becomes visible.
        loadResolutions()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshView)
            .setColorSchemeResources(
                R.color.colorCardBackground, R.color.colorAccent, R.color.orange
            )
        // The same observer class, with number 0, handles pull-to-refresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshView)
            .setOnRefreshListener(ConcreteFinesObserver(this, 0))
    }

    fun loadResolutions() {
        val viewModel = viewModelConcrete
        val intent = activity?.intent
        val args = arguments
        // A new LiveData is made on each call, and only the observer added at the end of this
        // method listens to it.
        val resolutionsLiveData = MutableLiveData<SingleUseValue<List<FineUi>>>()
        val now = Calendar.getInstance().time
        // saved resolutions older than ten minutes are loaded again
        if (now.time - viewModel.createdAt.time > 600000L) {
            // The flag lives on MediaFileSaver, not on the fragment, so it outlives this screen;
            // for example createdAt 601000 ms ago gives 601000 > 600000 and forces a fetch.
            MediaFileSaver.forceRefresh = true
        }
        // The response passed in arguments is used only when the view model has none, so a
        // response already held survives later starts.
        if (viewModel.resolutionsResponse == null) {
            viewModel.resolutionsResponse = args?.getParcelable("BundleResolutions")
        }
        // transport is replaced on every call: the intent's "ConcreteFinesFragment" bundle wins,
        // then the fragment arguments; it is null if neither has the key.
        viewModel.transport = intent?.getBundleExtra("ConcreteFinesFragment")
            ?.getParcelable<TransportUi>("BundleTransportKey")
            ?: args?.getParcelable<TransportUi>("BundleTransportKey")
        // A held response is reused only when refresh is not forced.
        if (viewModel.resolutionsResponse != null && !MediaFileSaver.forceRefresh) {
            // GlobalScope ties the coroutine to no lifecycle, so it keeps running after the
            // fragment is gone; its result reaches the UI only through resolutionsLiveData.
            GlobalScope.launch(Dispatchers.Main) {
                getFinesCoroutine(viewModel, resolutionsLiveData)
            }
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                // The flag is cleared after fetchResolutionsCoroutine returns, not when the
                // coroutine is launched.
                fetchResolutionsCoroutine(viewModel, resolutionsLiveData)
                // A fetched response is not forced again on the next start.
                MediaFileSaver.forceRefresh = false
            }
        }
        // Registering after launch still gets the result, because LiveData delivers its latest
        // value to an observer once the owner is active.
        resolutionsLiveData.observe(viewLifecycleOwner, ConcreteFinesObserver(this, 6))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading state is shown as soon as the view exists, before onStart begins loading.
        showLoading()
    }

    fun showContent() {
        requireView().findViewById<ScrollView>(R.id.showLargeException).visibility = View.GONE
        resolutionsDataView.visibility = View.VISIBLE
        infoResolutionView.visibility = View.GONE
        errorView.visibility = View.GONE

        // hide() also cancels a pending delayed show, so the bar cannot reappear over the list.
        loadingBarView.visibility = View.GONE
        loadingBarView.hide()
    }


    fun showLoading() {
        requireView().findViewById<ScrollView>(R.id.showLargeException).visibility = View.GONE
        resolutionsDataView.visibility = View.GONE
        infoResolutionView.visibility = View.GONE
        errorView.visibility = View.GONE

        // Setting VISIBLE directly shows the bar at once instead of after show()'s delay, and
        // show() cancels a pending hide.
        loadingBarView.visibility = View.VISIBLE
        loadingBarView.show()
    }
}
