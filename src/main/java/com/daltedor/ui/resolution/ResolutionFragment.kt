/*
 * Displays a single resolution. onViewCreated binds the views, wires the payment and check
 * buttons, shows a loading bar, creates ResolutionViewModel and observes its status. onStart,
 * which always runs after onViewCreated, sets up transitions and picks the resolution from the
 * fragment arguments or the view model's cache. Otherwise it starts a fetch using a
 * NotificationResolution from the host activity's intent. Either result flows through a local
 * LiveData to ResolutionObserver.
 */
package com.daltedor.ui.resolution

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.daltedor.domain.models.http.NotificationResolution
import com.daltedor.domain.models.http.ResolutionResponse
import com.daltedor.ui.base.BaseActivity
import com.daltedor.ui.base.BaseFragment
import androidx.transition.TransitionInflater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.parser.MediaFileSaver
import app.utils.MutableHolder
import app.resolution.ResolutionFetchCoroutine
import app.resolution.ResolutionObserver
import resolution.ResolutionTransitionListener
import resolution.ResolutionViewModel
import app.resolution.ResolutionClickListener
import ua.mvs.vfx.R

class ResolutionFragment : BaseFragment() {

    /**
     * All view fields are assigned in onViewCreated and must not be read before it runs.
     */
    lateinit var rootView: View
    lateinit var violationView: TextView
    lateinit var typeView: TextView
    lateinit var subTypeView: TextView
    lateinit var violationPaidView: TextView
    lateinit var dateTimeView: TextView
    lateinit var coordinatesView: TextView
    lateinit var photosRecycler: RecyclerView
    lateinit var brandView: TextView
    lateinit var modelView: TextView
    lateinit var plateView: TextView
    lateinit var violationDetailView: TextView
    lateinit var sumView: TextView
    lateinit var paymentButton: Button
    lateinit var getCheck: Button
    lateinit var allContentView: RelativeLayout
    lateinit var loadingBar: ContentLoadingProgressBar
    lateinit var resolutionInfo: TextView
    lateinit var dueView: TextView
    lateinit var dueHeaderView: TextView
    lateinit var discountLayout: RelativeLayout
    lateinit var discountView: TextView

    /**
     * Scoped to this fragment, so it survives view recreation and its cached resolution is reused
     * by later onStart calls.
     */
    lateinit var viewModel: ResolutionViewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on every start, including a return from the background, so the resolution is chosen
     * again each time.
     */
    override fun onStart() {
        super.onStart()
        val t = TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.exit_transition)
        exitTransition = t
        setExitSharedElementCallback(ResolutionTransitionListener(this))
        // The enter transition is held until startPostponedEnterTransition is called.
        postponeEnterTransition()
        val parentIntent = activity?.intent

        val parcelableRes = arguments?.getParcelable(ARG_ITEM) as ResolutionResponse?

        val resolutionResponse = MutableLiveData<ResolutionResponse>()
        // Arguments win. Without them the cached viewModel.resolution is used unless
        // MediaFileSaver.isCanceled is true. A null result from either falls through to a fetch.
        val r = parcelableRes ?: if (!MediaFileSaver.isCanceled) viewModel.resolution else null
        if (r != null) {
            // Stores the chosen value so the next onStart finds it cached.
            viewModel.resolution = r
            resolutionResponse.setValue(r)
        } else {
            // Holds the request for the coroutine; it stays null if the intent lacks the bundle or
            // the parcel.
            val res = MutableHolder<NotificationResolution?>(null)
            res.value = parentIntent?.getBundleExtra("ResolutionFrag")
                ?.getParcelable<NotificationResolution>("BundleResolutionRequest")
            // GlobalScope ties the coroutine to no lifecycle, so it keeps running if the fragment
            // is destroyed; its result reaches the UI only through resolutionResponse.
            GlobalScope.launch(
                Dispatchers.Main,
            ) { ResolutionFetchCoroutine(viewModel, resolutionResponse, res) }
        }
        // Observing after setValue still works: LiveData hands the latest value to an observer
        // once it becomes active.
        resolutionResponse.observe(viewLifecycleOwner, ResolutionObserver(this, 1))
    }

    /**
     * The cast throws ClassCastException unless the host is a BaseActivity; attachToRoot is false
     * because the fragment manager attaches the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as BaseActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        return inflater.inflate(R.layout.fragment_resolution, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView = view
        violationView = view.findViewById(R.id.violationData)
        typeView = view.findViewById<TextView>(R.id.typeData)
        subTypeView = view.findViewById<TextView>(R.id.subType)
        violationPaidView = view.findViewById<TextView>(R.id.violationPaidData)
        dateTimeView = view.findViewById<TextView>(R.id.dateTimeData)
        coordinatesView = view.findViewById<TextView>(R.id.coordinatesData)
        photosRecycler = view.findViewById<RecyclerView>(R.id.photoVideoData)
        brandView = view.findViewById<TextView>(R.id.brandData)
        modelView = view.findViewById<TextView>(R.id.modelData)
        plateView = view.findViewById<TextView>(R.id.plateData)
        violationDetailView = view.findViewById<TextView>(R.id.violationDetailData)
        sumView = view.findViewById<TextView>(R.id.sumData)
        paymentButton = view.findViewById<Button>(R.id.paymentButton)
        loadingBar = view.findViewById<ContentLoadingProgressBar>(R.id.loadingBar)
        allContentView = view.findViewById<RelativeLayout>(R.id.allContent)
        resolutionInfo = view.findViewById<TextView>(R.id.infoResolution)
        dueView = view.findViewById<TextView>(R.id.dueData)
        dueHeaderView = view.findViewById<TextView>(R.id.dueHeader)
        getCheck = view.findViewById<Button>(R.id.getCheckButton)
        discountLayout = view.findViewById<RelativeLayout>(R.id.discountParent)
        discountView = view.findViewById<TextView>(R.id.discountData)
        paymentButton.setOnClickListener(ResolutionClickListener(this, 0))
        getCheck.setOnClickListener(ResolutionClickListener(this, 1))
        // Content and info stay hidden and the loading bar shown until the observers swap them.
        resolutionInfo.visibility = View.GONE
        allContentView.visibility = View.GONE
        loadingBar.visibility = View.VISIBLE
        loadingBar.show()
        // Created here, before onStart reads it.
        viewModel = ViewModelProvider(this)[ResolutionViewModel::class.java]
        viewModel.status.observe(viewLifecycleOwner, ResolutionObserver(this, 0))
    }

    companion object {
        /**
         * Arguments key under which onStart looks for a ResolutionResponse.
         */
        private const val ARG_ITEM = "BundleResolution"
    }
}
