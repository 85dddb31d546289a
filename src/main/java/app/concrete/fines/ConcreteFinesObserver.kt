/*
 * Routes events from several LiveData streams, and from the pull-to-refresh gesture, into one
 * fines screen fragment. Each instance observes one stream, and its kind decides which payload
 * type onChanged reads and which UI step follows: show an error, bind the transport, open a fine,
 * start payment, confirm hiding, or fill the list. Every branch first calls take() on the
 * SingleUseValue and does nothing when that yields null. Refreshing sets the shared MediaFileSaver
 * flag and reloads, and the spinner is stopped again when an error or a fine list arrives.
 */
package app.concrete.fines

import android.content.Intent
import android.view.View
import android.widget.ScrollView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.daltedor.ui.base.BaseActivity
import app.parser.MediaFileSaver
import app.parser.joinWithSpaces
import app.ui.FineUi
import app.ui.SingleUseValue
import app.ui.TransportUi
import com.daltedor.ui.concrete.ConcreteFinesFragment
import com.daltedor.ui.payment.PaymentActivity
import ua.mvs.vfx.R

/**
 * kind must match the observed stream: 1 is errors, 2 transport, 3 opening a fine, 4 paying a
 * fine, 5 hide confirmation, and any other value the fine list; it fixes the generic type
 * onChanged assumes for the payload.
 */
class ConcreteFinesObserver(
    private val fragment: ConcreteFinesFragment, private val kind: Int
) : SwipeRefreshLayout.OnRefreshListener, Observer<Any> {
    override fun onRefresh() {
        MediaFileSaver.forceRefresh = true
        fragment.loadResolutions()
    }

    override fun onChanged(t: Any?) {
        when (kind) {
            1 -> {
                val errorPayload = (t as SingleUseValue<Pair<Int, List<String>>>).take()
                errorPayload?.let {
                    fragment.showContent()
                    fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshView).isRefreshing =
                        false
                    // Code 107 shows the dedicated large-exception screen instead of the error text
                    if (it.first != 107) {
                        fragment.resolutionsDataView.visibility = View.VISIBLE
                        fragment.errorView.visibility = View.VISIBLE
                        // Both the data view and the error text stay visible, so any list already
                        // shown remains under the message.
                        fragment.errorView.text = it.second.joinWithSpaces()
                    } else {
                        fragment.requireView().findViewById<ScrollView>(R.id.showLargeException).visibility =
                            View.VISIBLE
                    }
                }
            }
            2 -> {
                val transport = (t as SingleUseValue<TransportUi>).take()
                val activity = fragment.activity
                transport?.let {
                    // The fragment may be detached, which leaves activity null; the host is
                    // assumed to be a BaseActivity.
                    if (activity != null) {
                        (activity as BaseActivity).bindTransport(transport)
                    }
                }
            }
            3 -> {
                ((t as SingleUseValue<FineUi>).take())?.let {
                    fragment.findNavController().navigate(
                        R.id.action_resolutionsScreen_to_resolutionScreen,
                        fragment.viewModelConcrete.buildResolutionArgs(it)
                    )
                }
            }
            4 -> {
                (t as SingleUseValue<FineUi>).take()?.let { fine ->
                    fragment.activity?.let { activity ->
                        MediaFileSaver.isLoading = true
                        Intent(
                            activity, PaymentActivity::class.java
                        ).apply {
                            // This is the same bundle used for navigation, passed as one extra
                            // under the key PaymentActivity.
                            putExtra(
                                "PaymentActivity",
                                fragment.viewModelConcrete.buildResolutionArgs(
                                    fine
                                )
                            )
                            activity.startActivity(this)
                        }

                    }
                }
            }
            5 -> {
                (t as SingleUseValue<Pair<Int, FineUi>>).take()?.let {
                    // Both listeners receive the same pair, so whichever button is pressed knows
                    // which fine the dialog concerned.
                    fragment.showConfirmDialog(
                        title = fragment.getString(R.string.attention),
                        message = fragment.getString(R.string.question_hide_resolution),
                        positiveClick = ConfirmHideListener(fragment, it),
                        negativeClick = CancelHideListener(fragment, it),
                    )
                }
            }
            // finesLiveData
            else -> {
                (t as SingleUseValue<List<FineUi?>>).take()?.let {
                    fragment.showContent()
                    // A non-empty list replaces the adapter contents; an empty one hides the data
                    // view and shows the info view instead.
                    if (it.isNotEmpty()) {
                        fragment.adapter.run {
                            // Clearing and notifying before removeNonTransportItems and the refill
                            // makes the adapter redraw twice, once empty and once with the new
                            // fines.
                            items.clear()
                            notifyDataSetChanged()
                            removeNonTransportItems()
                            items.addAll(it as Collection<FineUi>)
                            notifyDataSetChanged()
                        }
                    } else {
                        fragment.resolutionsDataView.visibility = View.GONE
                        fragment.infoResolutionView.visibility = View.VISIBLE
                    }
                    // This runs for both empty and non-empty lists and ends any running refresh
                    // spinner.
                    fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshView).isRefreshing =
                        false
                }
            }
        }
    }
}
