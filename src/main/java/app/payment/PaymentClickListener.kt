/*
 * Handles payment-screen clicks, with the action code given at construction choosing the behavior:
 * 0 goes back, 1 validates and submits the card form, 2 asks for storage access, 3 shows the card
 * form, and any other code starts Google Pay. Card errors go to resolutionsLiveData as (field,
 * string resource) pairs: field 0 is the card number, 1 the expiry and 3 the CVV, the codes
 * PaymentLiveDataObserver's action 5 maps to input layouts. The Google Pay branch reads
 * fragment.processPaymentResponse, which that observer's action 0 sets.
 */
package app.payment

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import com.daltedor.ui.base.BaseActivity
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentDataRequest
import com.daltedor.ui.payment.PaymentFragment
import com.daltedor.ui.payment.PaymentView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ua.mvs.vfx.R
import app.ui.CardUi
import app.ui.SingleUseValue
import utils.PaymentsUtil

class PaymentClickListener(
    private val fragment: PaymentFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (this.action) {
            0 -> {
                this.fragment.handleBackStack()
            }
            1 -> {
                val step = this.fragment
                step.hideAllViews()
                step.refreshActivity()
                val viewModel = this.fragment.viewModel
                // Month and year start empty (mask 6); getInsertFormat fills them from the date.
                val key = CardUi(this.fragment.requireView().findViewById<EditText>(R.id.enterCardNumber).text.toString(),
                        "", "", this.fragment.cvvView.text.toString(),
                        this.fragment.emailView.text.toString(),
                        this.fragment.requireView().findViewById<EditText>(R.id.enterExpireDate).text.toString(), 6)

                val base = this.fragment.webClient
                // getInsertFormat also fills key.expiredMonth and key.expiredYear, so it must run
                // before the length checks below read them.
                val format = getInsertFormat(key)

                // Empty-field errors come first: the length checks run only when every field has
                // text, so one submit never reports both kinds of error.
                if (format.isNotEmpty()) {
                    viewModel.resolutionsLiveData.value = SingleUseValue(format)
                } else {
                    // Fields that are filled in but not complete
                    val format = mutableListOf<Pair<Int, Int>>()
                    // Each expiry part needs at least two characters, so "1/25" passes the empty
                    // check but fails here with field 1.
                    if (key.expiredMonth.length < 2 || key.expiredYear.length < 2) {
                        format.add(Pair(1, R.string.not_full_text_error))
                    }
                    // The length counts every character of the field text, separators included, so
                    // text shorter than 19 characters gives field 0 the not-full error.
                    if (key.cardNum.length < 19) {
                        format.add(Pair(0, R.string.not_full_text_error))
                    }
                    if (key.cvv.length < 3) {
                        format.add(Pair(3, R.string.not_full_text_error))
                    }

                    if (format.isEmpty()) {
                        GlobalScope.launch(Dispatchers.Main) { viewModel.processPayment(key, base) }
                    } else {
                        viewModel.resolutionsLiveData.value = SingleUseValue(format)
                    }
                }

                // The CVV field is cleared after every submit, valid or not; key already holds its
                // text, so processPayment still receives the value.
                this.fragment.cvvView.text.clear()
            }
            2 -> {
                (this.fragment.activity as BaseActivity).requestStorage()
            }
            3 -> {
                this.fragment.showPaymentDone()
                this.fragment.localViewBackStack.push(PaymentView.CARD_FORM_VIEW)
            }
            else -> {
                this.fragment.payByGoogleBtn.isClickable = false
                this.fragment.payByGoogleBtn.isClickable = false
                val response = this.fragment.processPaymentResponse
                // Gateway values from the server response go into the shared PaymentsUtil.baseMap,
                // which is copied into the tokenization parameters below, so these assignments
                // must come first.
                PaymentsUtil.baseMap["gateway"] = response.googlePayGateway
                PaymentsUtil.baseMap["gatewayMerchantId"] = response.googlePayGatewayMerchantId
                val amountString = response.amountString

                val requestJson = try {
                    val request = PaymentsUtil.baseRequest
                    val allowedPaymentMethods = JSONArray()
                    val cardPaymentMethod = PaymentsUtil.getCardPaymentMethod()
                    val tokenizationSpecification = JSONObject()
                    tokenizationSpecification.put("type", "PAYMENT_GATEWAY")
                    tokenizationSpecification.put("parameters", JSONObject(PaymentsUtil.baseMap))
                    cardPaymentMethod.put("tokenizationSpecification", tokenizationSpecification)
                    request.put("allowedPaymentMethods", allowedPaymentMethods.put(cardPaymentMethod))
                    val transactionInfo = JSONObject()
                    transactionInfo.put("totalPrice", amountString)
                    transactionInfo.put("totalPriceStatus", "FINAL")
                    transactionInfo.put("currencyCode", PaymentsUtil.currencyCode)
                    request.put("transactionInfo", transactionInfo)
                    request.put("merchantInfo", JSONObject().put("merchantName", "merchant.example"))
                    request
                } catch (e: JSONException) {
                    // Any JSONException while building yields null, so only a log entry follows
                    // and no Google Pay sheet opens.
                    null
                }

                if (requestJson == null) {
                    Log.e("RequestPayment", "Can't fetch payment data request")
                } else {
                    val request = PaymentDataRequest.fromJson(requestJson.toString())
                    val task = this.fragment.paymentsClient.loadPaymentData(request)
                    // AutoResolveHelper shows the Google Pay sheet and delivers its result to the
                    // activity's onActivityResult under fragment.requestCode, not back to this
                    // listener.
                    AutoResolveHelper.resolveTask(task, this.fragment.requireActivity(), this.fragment.requestCode)
                }
            }
        }
    }

    // Splits the expiry date and collects (field, message) pairs for empty card fields
    private fun getInsertFormat(storedData: CardUi): MutableList<Pair<Int, Int>> {
        val format: MutableList<Pair<Int, Int>> = mutableListOf()

        // Example: "12/25" sets month "12" and year "25"; "1225" or "12/25/1" do not split into
        // exactly two parts, so month and year keep their previous values and, if those are empty,
        // field 1 gets mm_empty_error.
        val expires = storedData.yearMonthPlain.split("/")

        if (expires.size == 2) {
            storedData.expiredMonth = expires[0]
            storedData.expiredYear = expires[1]
        }

        // TextUtils.isEmpty treats only null or zero-length text as empty, so a field holding
        // spaces passes here and is left to the length checks.
        if (TextUtils.isEmpty(storedData.cardNum)) {
            format.add(Pair(0, R.string.empty_card_num_error))
        }

        if (TextUtils.isEmpty(storedData.expiredMonth) || TextUtils.isEmpty(storedData.expiredYear)) {
            format.add(Pair(1, R.string.mm_empty_error))
        }

        if (TextUtils.isEmpty(storedData.cvv)) {
            format.add(Pair(3, R.string.empty_cvv_error))
        }

        return format
    }
}
