/*
 * Handles three buttons of a fine's screen, chosen by kind: pay, get the receipt, or show the
 * place on a map. A tap does nothing until the fragment's view model holds a resolution.
 */
package app.resolution

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import app.parser.MediaFileSaver
import app.parser.toMediaResponse
import com.daltedor.domain.models.http.MediaResponse
import com.daltedor.ui.payment.PaymentActivity
import com.daltedor.ui.resolution.ResolutionFragment
import data.http.PaymentRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Kind 0: pay the fine; 1: fetch and save its receipt; 2: show its place on a map. */
class ResolutionClickListener(private val fragment: ResolutionFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val resolution = fragment.viewModel.resolution ?: return
        when (kind) {
            0 -> {
                // Sets the shared loading flag before the payment screen opens; the resolution
                // travels in a nested bundle under BundleResolution.
                MediaFileSaver.isLoading = true
                fragment.startActivity(
                    Intent(fragment.requireActivity(), PaymentActivity::class.java)
                        .putExtra("PaymentActivity", bundleOf("BundleResolution" to resolution))
                )
            }
            1 -> {
                fragment.refreshActivity()
                val app = fragment.requireActivity().application as Application
                val receipt = MutableLiveData<MediaResponse?>()
                // The observer is tied to the view's lifecycle, so a receipt posted after the view
                // is destroyed reaches no observer.
                receipt.observe(fragment.viewLifecycleOwner, ResolutionObserver(fragment, 2))
                GlobalScope.launch(Dispatchers.IO) {
                    val check = PaymentRepositoryImpl().payCheck(app, resolution.id)
                    // postValue is used because this runs on an IO thread; any nonzero result code
                    // posts null.
                    receipt.postValue(if (check.resultCode == 0) check.byteArray.toMediaResponse() else null)
                }
            }
            else -> {
                val point = "${resolution.latitude},${resolution.longitude}"
                // When no app handles geo URIs, the tap does nothing.
                try {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$point?q=$point")))
                } catch (e: ActivityNotFoundException) {
                }
            }
        }
    }
}
