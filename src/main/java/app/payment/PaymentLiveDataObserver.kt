/*
 * Changes the payment fragment's views in response to events, with one class serving as every
 * LiveData observer and as the Google Pay readiness callback. The action given at construction
 * selects the onChanged branch; each branch unwraps a SingleUseValue and does nothing when take()
 * yields null, except the last, which expects a plain Boolean. Action 0 stores the first payment
 * response and, if it offers Google Pay, calls paymentsClient.isReadyToPay with a new instance as
 * listener, whose onComplete shows the due summary or the card form. Other branches open the
 * redirect in the web view, fetch and show the receipt, and display errors.
 */
package app.payment

import android.app.Application
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.daltedor.ui.base.BaseActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.material.textfield.TextInputLayout
import com.daltedor.domain.models.http.MediaResponse
import com.daltedor.domain.models.payment.ProcessPaymentResponse
import com.daltedor.ui.payment.PaymentFragment
import com.daltedor.ui.payment.PaymentView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import app.resolution.MediaAdapter
import ua.mvs.vfx.R
import app.ui.SingleUseValue
import app.parser.MediaFileSaver
import utils.PaymentsUtil
import app.parser.joinWithSpaces
import app.payment.web.PaymentWebViewClient

class PaymentLiveDataObserver(
    private val fragment: PaymentFragment,
    private val action: Int
) : Observer<Any?>, OnCompleteListener<Boolean> {

    /**
     * Runs the same way for any action: true shows the due summary, false or an ApiException shows
     * the card form, and a null result does nothing.
     */
    override fun onComplete(completedTask: Task<Boolean>) {
        val fragmentLocal = this.fragment

        val cardFormView = PaymentView.CARD_FORM_VIEW

        try {
            // getResult with ApiException::class.java rethrows a failed task's ApiException, so
            // failure lands in the catch block below.
            completedTask.getResult(ApiException::class.java)?.let {
                if (it) {
                    fragmentLocal.hideActivityOverlay()
                    fragmentLocal.showDueSummary()
                } else {
                    fragmentLocal.showPaymentDone()

                    // CARD_FORM_VIEW is pushed only when the stack is empty or its first element
                    // is another view, so repeated results do not add it twice.
                    if (fragmentLocal.localViewBackStack.size == 0 || fragmentLocal.localViewBackStack.first != cardFormView) {
                        fragmentLocal.localViewBackStack.push(cardFormView)
                    }
                }
            }
        } catch (exc: ApiException) {
            // show card form layout
            fragmentLocal.showPaymentDone()

            if (fragmentLocal.localViewBackStack.size == 0 || fragmentLocal.localViewBackStack.first != cardFormView) {
                fragmentLocal.localViewBackStack.push(cardFormView)
            }

            Log.d("isReadyToPay failed", exc.toString())
        }
    }

    override fun onChanged(t: Any?) {
        when (this.action) {
            0 -> {
                val response = (t as SingleUseValue<*>).take() as ProcessPaymentResponse?
                response?.let {
                    // Stored first because PaymentClickListener's Google Pay branch later reads
                    // the gateway and amount from fragment.processPaymentResponse.
                    this.fragment.processPaymentResponse = it
                    if (it.isExistGooglePayType()) {
                        val isReadyToPayRequest = try {
                            // The readiness request carries only the card payment method, without
                            // the tokenization parameters that the payment request adds.
                            PaymentsUtil.baseRequest.also { request ->
                                request.put("allowedPaymentMethods", JSONArray().put(PaymentsUtil.getCardPaymentMethod()))
                            }
                        } catch (e: JSONException) {
                            null
                        }

                        if (isReadyToPayRequest != null) {
                            val request = IsReadyToPayRequest.fromJson(isReadyToPayRequest.toString())
                            val task = this.fragment.paymentsClient.isReadyToPay(request)
                            // The action 8 instance is used only through onComplete, which ignores
                            // action.
                            task.addOnCompleteListener(PaymentLiveDataObserver(this.fragment, 8))
                        }
                    } else {
                        // Without Google Pay the card form is shown directly, and this push has no
                        // duplicate check.
                        this.fragment.showPaymentDone()
                        this.fragment.localViewBackStack.push(PaymentView.CARD_FORM_VIEW)
                    }
                }
            }
            1 -> {
                val processResponse = (t as SingleUseValue<*>).take() as ProcessPaymentResponse?
                processResponse?.let { response ->
                    this.fragment.hideActivityOverlay()
                    val webViewTab = PaymentView.WEB_VIEW
                    this.fragment.hideAllViews()
                    this.fragment.webView.visibility = View.VISIBLE

                    if (this.fragment.localViewBackStack.size == 0 || this.fragment.localViewBackStack.first != webViewTab) {
                        this.fragment.localViewBackStack.push(webViewTab)
                    }

                    // The client is attached before any load, so the first navigation already
                    // passes through it.
                    this.fragment.webView.webViewClient = PaymentWebViewClient(this.fragment.viewModel, false, 0)
                    val viewModel = this.fragment.viewModel
                    val webView = this.fragment.webView
                    val redirectUrl = response.redirectUrl
                    when {
                        // A missing redirect becomes an error response with empty_url_error passed
                        // to handlePaymentResponse, while the web view stays visible.
                        redirectUrl == null -> {
                            val application = viewModel.application
                            viewModel.handlePaymentResponse(application,
                                    ProcessPaymentResponse(error = listOf(application.getString(R.string.empty_url_error))))
                        }
                        // A POST redirect sends postData as UTF-8 bytes in the request body;
                        // otherwise the URL is loaded with a GET.
                        response.isPost() -> {
                            response.postData.toByteArray(Charsets.UTF_8).let { postData ->
                                webView.postUrl(redirectUrl, postData)
                            }
                        }
                        else -> {
                            webView.loadUrl(redirectUrl)
                        }
                    }
                }
            }
            2 -> {
                ((t as SingleUseValue<*>).take() as Boolean?)?.let {
                    this.fragment.handleBackStack()
                }
            }
            3 -> {
                // The response is only checked for null: the receipt spinner is shown, three
                // MediaFileSaver flags are set, and then getCheck is launched with the view
                // model's resolution.
                val response = (t as SingleUseValue<*>).take() as ProcessPaymentResponse?
                if (response != null) {
                    this.fragment.hideActivityOverlay()
                    this.fragment.hideAllViews()
                    this.fragment.cardFormWrap.visibility = View.VISIBLE
                    this.fragment.purchaseView.setVisibility(View.GONE)
                    this.fragment.paymentDoneView.visibility = View.VISIBLE
                    this.fragment.checkLoadingBar.show()
                    this.fragment.checkLoadingBar.setVisibility(View.VISIBLE)

                    val viewModel = this.fragment.viewModel
                    Log.d("startTab", "getCheck()")
                    MediaFileSaver.isCameraOpen = true
                    MediaFileSaver.isScanProcess = true
                    MediaFileSaver.isPriceFetch = true
                    val resolution = viewModel.resolution
                    GlobalScope.launch(Dispatchers.Main) { viewModel.getCheck(resolution) }
                }
            }
            4 -> {
                val value = (t as SingleUseValue<*>).take() as Pair<*, *>?

                value?.let {
                    this.fragment.hideAllViews()
                    this.fragment.hideActivityOverlay()
                    // Unchecked cast: the pair's second value must be the list of error texts.
                    val errorResourceIds = value.second as List<String>

                    // Back is suppressed while the joined error texts show, and resultRunnable is
                    // posted to run after 60000 ms, which is 60 seconds.
                    this.fragment.suppressBack = true
                    this.fragment.cardFormWrap.visibility = View.VISIBLE
                    this.fragment.errorView.visibility = View.VISIBLE
                    this.fragment.errorView.setText(errorResourceIds.joinWithSpaces())

                    this.fragment.resultHandler.postDelayed(this.fragment.resultRunnable, 60000)

                    this.fragment.hideActivityOverlay()
                }
            }
            5 -> {
                ((t as SingleUseValue<*>).take() as List<*>?)?.let { list ->
                    list.forEach {
                        val error = it as Pair<*, *>
                        // Each element must be a Pair of numbers, a field code and a string
                        // resource id; codes 0, 1 and 3 pick a layout, and any other code skips
                        // only that element because return@forEach ends just the current lambda
                        // call.
                        val layout: TextInputLayout = when ((error.first as Number).toInt()) {
                            0 -> this.fragment.cnumParentView
                            1 -> this.fragment.ddMMParentView
                            3 -> this.fragment.cvvParentView
                            else -> return@forEach
                        }
                        layout.error = this.fragment.getString((error.second as Number).toInt())
                    }

                    // Once every error is set, the overlay is hidden and the card form shown so
                    // the fields can be corrected.
                    this.fragment.hideActivityOverlay()
                    this.fragment.showPaymentDone()
                }
            }
            6 -> {
                val response = (t as SingleUseValue<*>).take() as MediaResponse?
                if (response != null) {
                    this.fragment.hideActivityOverlay()
                    val mediaResponses: MutableList<MediaResponse> = mutableListOf(response)
                    this.fragment.checkImageView.isNestedScrollingEnabled = false

                    // Orientation 0 is LinearLayoutManager's horizontal layout, so the single
                    // receipt item sits in a sideways list with nested scrolling off.
                    val layoutManager = LinearLayoutManager(this.fragment.context, 0, false)
                    this.fragment.checkImageView.layoutManager = layoutManager // set LayoutManager to RecyclerView

                    val adapter = MediaAdapter(this.fragment, true)
                    this.fragment.checkImageView.adapter = adapter // set the Adapter to RecyclerView

                    adapter.setItems(mediaResponses)

                    // After the receipt is shown, the local back stack is emptied and the loading
                    // bar is swapped for the receipt list and save button.
                    this.fragment.localViewBackStack.clear()
                    this.fragment.checkLoadingBar.hide()
                    this.fragment.checkLoadingBar.setVisibility(View.GONE)
                    this.fragment.checkImageView.setVisibility(View.VISIBLE)
                    this.fragment.saveReceiptBtn.setVisibility(View.VISIBLE)
                    this.fragment.paymentDoneView.visibility = View.VISIBLE

                    val viewModel = this.fragment.viewModel

                    // Rating is set up only when the host activity is a BaseActivity.
                    if (this.fragment.activity is BaseActivity) {
                        (this.fragment.activity as BaseActivity).setupRateMe(viewModel, true)
                    }
                }
            }
            else -> {
                // t must be a non-null Boolean rather than a SingleUseValue, or the cast throws;
                // true calls refreshActivity and false hides the overlay.
                val overlayAction = t as Boolean
                if (overlayAction) {
                    this.fragment.refreshActivity()
                } else {
                    this.fragment.hideActivityOverlay()
                }
            }
        }
    }
}
