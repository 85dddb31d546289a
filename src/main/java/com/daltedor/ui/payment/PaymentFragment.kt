/*
 * Runs a payment screen that takes card details or hands off to Google Pay, and switches which
 * part of one layout is visible as the payment moves on. onCreateView builds a production Wallet
 * payments client and registers the fragment as the host's back-press listener. onViewCreated
 * binds the views, builds a ClientUi describing the device, window, WebView and time zone, and
 * wires input formatters, click listeners and LiveData observers to a PaymentViewModel. Depending
 * on MediaFileSaver.sessionData and the activity intent, it replays a saved receipt, resumes a
 * finished payment or starts a new one. Visible sections are tracked in localViewBackStack, which
 * onBackPressed and handleBackStack unwind before handing control back to PaymentActivity.
 */
package com.daltedor.ui.payment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionInflater
import com.daltedor.ui.base.BaseActivity
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.daltedor.domain.models.http.MediaResponse
import com.daltedor.domain.models.http.ResolutionResponse
import com.daltedor.domain.models.payment.ProcessPaymentResponse
import com.daltedor.ui.base.BaseFragment
import app.ui.ClientUi
import app.ui.SingleUseValue
import helpers.isInputFormatted
import app.parser.ClearIconInstaller
import helpers.toDigitArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import payment.OnBackPressedListener
import app.payment.PaymentClickListener
import app.payment.PaymentLiveDataObserver
import app.parser.MediaFileSaver
import app.payment.PermissionSettingsAction
import app.payment.PhotoSharedElementCallback
import payment.ReceiptPermissionListener
import app.payment.SaveReceiptAction
import app.payment.UnitAction
import app.payment.UnitCallback
import app.payment.afterPaymentGooglePay
import ua.mvs.vfx.R
import app.payment.startPayment
import app.utils.AppUtils
import java.util.ArrayDeque
import java.util.GregorianCalendar
import java.util.Locale
import app.payment.PaymentViewModel
import util.Serializer

/**
 * Implements OnBackPressedListener and passes itself to the host in onCreateView, so back presses
 * reach onBackPressed below until it clears that registration.
 */
class PaymentFragment : BaseFragment(), OnBackPressedListener {

    /**
     * Matched in onActivityResult to select the Google Pay branch; resultRunnable reuses it to
     * feed a result with RESULT_OK into that same branch.
     */
    val requestCode = 991

    lateinit var paymentsClient: PaymentsClient
    lateinit var viewModel: PaymentViewModel
    lateinit var webClient: ClientUi
    /**
     * Read by showPaymentDone and showDueSummary, so it must be assigned before either runs, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var processPaymentResponse: ProcessPaymentResponse

    lateinit var paymentBtn: Button
    lateinit var purchaseView: TextView

    lateinit var cnumParentView: TextInputLayout
    lateinit var ddMMParentView: TextInputLayout
    lateinit var cvvParentView: TextInputLayout
    lateinit var emailParentView: TextInputLayout

    lateinit var cnumView: EditText
    lateinit var ddmmView: EditText
    lateinit var cvvView: EditText
    lateinit var emailView: EditText

    lateinit var amountView: TextView
    lateinit var commissionView: TextView
    lateinit var commissionHintView: TextView
    lateinit var amountHintView: TextView
    lateinit var errorView: TextView

    lateinit var warningSearchTextView: TextView
    lateinit var checkImageView: RecyclerView
    lateinit var saveReceiptBtn: Button
    lateinit var paymentDoneView: TextView
    lateinit var checkLoadingBar: ContentLoadingProgressBar
    lateinit var cardFormWrap: RelativeLayout
    lateinit var gpayWrap: LinearLayout

    lateinit var payByCardBtn: LinearLayout
    lateinit var payByGoogleBtn: LinearLayout
    lateinit var sumDataView: TextView
    lateinit var dueDataView: TextView

    lateinit var webView: WebView
    /**
     * Both text watchers set this to false. When it is true, onBackPressed goes to
     * handleBackStack, which clears it and redraws the top view without popping.
     */
    var suppressBack = false
    var rootView: View? = null
    /**
     * Used as a stack: push and pop work at the head and first reads the head. showDueSummary
     * pushes only when the head differs, so one view never sits twice in a row at the top.
     */
    var localViewBackStack: ArrayDeque<PaymentView> = ArrayDeque()

    lateinit var discountParent: RelativeLayout
    lateinit var discountDataView: TextView
    /**
     * Calls onActivityResult with this fragment's requestCode, RESULT_OK and an Intent with no
     * extras, so it takes the success branch like a real Google Pay return.
     */
    val resultRunnable = Runnable { onActivityResult(requestCode, Activity.RESULT_OK, Intent()) }

    /** Runs a posted [resultRunnable]; onDestroyView removes it. */
    val resultHandler = Handler(Looper.getMainLooper())

    /**
     * Re-enables the Google Pay button first on every call. Only this.requestCode is handled, and
     * any other code leaves the screen alone. On RESULT_OK the PaymentData JSON is parsed with
     * Gson, and its "paymentMethodData" object goes to afterPaymentGooglePay on the main thread.
     * On a cancel the overlay is hidden, and on an error only the status code is logged.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        payByGoogleBtn.isClickable = true

        when (requestCode) {
            this.requestCode ->
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // A null data intent, or one without PaymentData, changes nothing here
                        // except the button that was already re-enabled.
                        data?.let { intent ->

                            PaymentData.getFromIntent(intent)?.let { paymentData ->

                                refreshActivity()
                                paymentData.toJson()?.let { payUrl ->

                                    val info: JsonElement = Gson().fromJson(payUrl, JsonElement::class.java)

                                    try {

                                        val paymentMethodData2 =
                                            info.asJsonObject.get("paymentMethodData")
                                        // When the key is missing, get returns null, so the user
                                        // gets the info dialog and the view model is not called.
                                        val paymentMethodData = paymentMethodData2?.asJsonObject
                                        if (paymentMethodData == null) {

                                            showErrorDialog("Info:", "paymentMethodData is empty", UnitAction.INSTANCE)
                                        } else {

                                            // Local copies pin the current viewModel and webClient
                                            // references for the coroutine, because both are
                                            // reassignable lateinit properties.
                                            val paymentViewModel = viewModel
                                            val client = webClient

                                            // The coroutine runs on the main dispatcher in
                                            // GlobalScope, so it is not cancelled when this
                                            // fragment's view is destroyed.
                                            GlobalScope.launch(Dispatchers.Main) {
                                                paymentViewModel.afterPaymentGooglePay(paymentMethodData, client)
                                            }
                                        }

                                    } catch (e: JSONException) {

                                        showErrorDialog("Info:", "Error: $e", UnitCallback.INSTANCE)
                                        Log.e("handlePaymentSuccess", "Error: $e")
                                    }
                                }
                            }
                        }
                    }
                    Activity.RESULT_CANCELED -> {

                        // Cancelling the Google Pay sheet only removes the activity overlay; no
                        // message is shown.
                        hideActivityOverlay()
                    }
                    AutoResolveHelper.RESULT_ERROR -> {

                        // This branch shows no dialog and does not hide the overlay; it only logs
                        // the status when one is present.
                        val status = AutoResolveHelper.getStatusFromIntent(data)
                        status?.let {

                            // For example, a status code of 8 is logged as "Error code: 8".
                            val errorMsg = String.format("Error code: %d", it.statusCode)

                            Log.d("loadPaymentData failed", errorMsg)
                        }
                    }
                }
        }
    }

    /**
     * Casting context to BaseActivity throws ClassCastException if the host is another kind of
     * activity. The listener is registered before inflation. attachToRoot is false because the
     * fragment manager attaches the returned view to container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val baseActivity = context as BaseActivity
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
            .build()
        paymentsClient = Wallet.getPaymentsClient(baseActivity, walletOptions)

        val p = (activity as BaseActivity)
        val a = p.supportActionBar
        (a)?.setDisplayHomeAsUpEnabled(true)
        (activity as BaseActivity).setOnBackPressedListener(this)
        return inflater.inflate(R.layout.fragment_payment, container, false)

    }

    /**
     * Undoes the register call from onStart. It also removes a posted resultRunnable, so a pending
     * result can't reach views that are gone.
     */
    override fun onDestroyView() {

        super.onDestroyView()
        viewModel.listenWritingPermission.unregister()
        resultHandler.removeCallbacks(resultRunnable)
    }

    /**
     * Hides every section except errorView, discountParent and the two payment-method buttons.
     * Those keep whatever visibility they already had.
     */
    fun hideAllViews() {

        cnumParentView.visibility = View.GONE
        ddMMParentView.visibility = View.GONE
        cvvParentView.visibility = View.GONE
        purchaseView.visibility = View.GONE
        webView.visibility = View.GONE
        emailParentView.visibility = View.GONE
        commissionHintView.visibility = View.GONE
        commissionView.visibility = View.GONE
        amountHintView.visibility = View.GONE
        amountView.visibility = View.GONE
        paymentBtn.visibility = View.GONE
        warningSearchTextView.visibility = View.GONE
        checkImageView.visibility = View.GONE
        paymentDoneView.visibility = View.GONE
        saveReceiptBtn.visibility = View.GONE
        // On a ContentLoadingProgressBar, hide also cancels any delayed show that is still
        // pending, so the bar can't appear after being set to GONE.
        checkLoadingBar.hide()
        checkLoadingBar.visibility = View.GONE
        cardFormWrap.visibility = View.GONE
        gpayWrap.visibility = View.GONE
    }

    /**
     * Runs on every start, so the transition and the shared-element callback are set again each
     * time. Registration here pairs with the unregister in onDestroyView, and it depends on
     * listenWritingPermission, which onViewCreated assigns earlier in the lifecycle.
     */
    override fun onStart() {

        super.onStart()

        exitTransition = TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.exit_transition)

        setExitSharedElementCallback(PhotoSharedElementCallback(this))

        viewModel.listenWritingPermission.register()
    }

    /**
     * Order matters here. Views are bound before hideAllViews and the watchers touch them.
     * webClient is built before the payment coroutine captures it. viewModel is created before the
     * observers and listenWritingPermission use it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        rootView = view

        paymentBtn = view.findViewById(R.id.paymentButton)
        purchaseView = view.findViewById(R.id.purposeView)

        cnumParentView = view.findViewById(R.id.enterCardNumberParent)
        cnumView = view.findViewById(R.id.enterCardNumber)

        ddMMParentView = view.findViewById(R.id.enterExpireDateParent)
        ddmmView = view.findViewById(R.id.enterExpireDate)

        cvvParentView = view.findViewById(R.id.enterCvvParent)
        cvvView = view.findViewById(R.id.enterCvv)

        emailParentView = view.findViewById(R.id.enterEmailParent)
        emailView = view.findViewById(R.id.enterEmail)
        amountView = view.findViewById(R.id.resultAmount)
        commissionView = view.findViewById(R.id.commissionAmount)
        commissionHintView = view.findViewById(R.id.commissionHintView)
        amountHintView = view.findViewById(R.id.amountHintView)
        errorView = view.findViewById(R.id.errorView)
        warningSearchTextView = view.findViewById(R.id.warningSearchText)
        Serializer.setupWarningText(warningSearchTextView)

        checkImageView = view.findViewById(R.id.checkImage)
        saveReceiptBtn = view.findViewById(R.id.saveReceiptBtn)
        paymentDoneView = view.findViewById(R.id.paymentWellDone)
        checkLoadingBar = view.findViewById(R.id.checkLoadingBar)
        cardFormWrap = view.findViewById(R.id.cardFormWrap)
        gpayWrap = view.findViewById(R.id.gpayWrap)

        payByCardBtn = view.findViewById(R.id.payByCardBtn)
        payByGoogleBtn = view.findViewById(R.id.payByGoogleBtn)
        sumDataView = view.findViewById(R.id.sumData2)
        dueDataView = view.findViewById(R.id.dueData)
        webView = view.findViewById(R.id.webView)

        discountParent = view.findViewById(R.id.discountParent)
        discountDataView = view.findViewById(R.id.discountData)

        ClearIconInstaller.attachClearButton(cnumView, null, null)
        ClearIconInstaller.attachClearButton(ddmmView, null, null)
        ClearIconInstaller.attachClearButton(cvvView, null, null)
        ClearIconInstaller.attachClearButton(emailView, null, null)

        val currentActivity = requireActivity()
        val view30 = webView

        val displayMetrics = DisplayMetrics()
        val windowManager = currentActivity.windowManager
        // On API 30+ the window bounds minus system-bar insets give the size; for example,
        // 1080×2400 bounds with insets of 80 top and 48 bottom give a height of 2272. Older
        // releases use the deprecated display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            val metrics2 = windowManager.currentWindowMetrics
            val insets = metrics2.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())

            val b = metrics2.bounds
            displayMetrics.widthPixels = b.width() - insets.left - insets.right
            displayMetrics.heightPixels = b.height() - insets.top - insets.bottom
        }
        else {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
        }

        val settings = view30.settings

        // The WebView's own user-agent string is passed unchanged into ClientUi.
        val userAgentString = settings.userAgentString
        val timeZone = GregorianCalendar().timeZone

        // rawOffset is in milliseconds and does not include daylight saving; for example, 7200000
        // / 1000 / 60 = 120 minutes.
        val timeZoneOffset = timeZone.rawOffset / 1000 / 60

        val timeZoneName = timeZone.id

        // Returns the WebView package's versionName. On API 26+ it may be null when no package is
        // reported. On older releases it calls the hidden static
        // WebViewFactory.getLoadedPackageInfo by reflection.
        fun getVersionInfo(): String? {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                return WebView.getCurrentWebViewPackage()?.versionName
            } else {
                var webViewVersion: String? = ""

                try {
                    val webViewFactoryClass =
                        Class.forName("android.webkit.WebViewFactory")
                    val getLoadedPackageInfoMethod =
                        webViewFactoryClass.getMethod("getLoadedPackageInfo")
                    val webViewPackageInfo = getLoadedPackageInfoMethod.invoke(null)
                    webViewVersion =
                        (webViewPackageInfo as PackageInfo).versionName
                } catch (e: Exception) {
                    // the version stays empty when the hidden factory can't be queried
                }

                return webViewVersion
            }
        }

        val versionInfo = getVersionInfo()

        // Returns the part before the first dot as an Int, for example "96.0.4664.104" gives 96.
        // Null, empty or non-numeric input such as "abc.1" gives 0.
        fun getVersionACInfo(): Int {

            if (versionInfo.isNullOrEmpty()) return 0

            val parts = versionInfo.trim().split(".")
            return if (parts.isNotEmpty() && parts[0].isNotEmpty()) {
                try {
                    parts[0].toInt()
                } catch (e: Exception) {
                    0
                }
            } else 0
        }

        val majorVersion = getVersionACInfo()

        // Screen width and activity width come from the same call, so the two values passed to
        // ClientUi are equal.
        val screenWidthPx = AppUtils.getWindowWidth(currentActivity)
        // The screen height is the full window bounds on API 30+. Older releases use
        // getRealMetrics, which includes system decorations.
        val screenHeightPx = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            currentActivity.windowManager.currentWindowMetrics.bounds.height()
        } else {
            val realMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            currentActivity.windowManager.defaultDisplay.getRealMetrics(realMetrics)
            realMetrics.heightPixels
        }
        val activityWidthPx = AppUtils.getWindowWidth(currentActivity)
        // The activity height subtracts system-bar insets on API 30+, the same way as the block
        // above. Older releases use getMetrics instead.
        val activityHeightPx = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = currentActivity.windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
            windowMetrics.bounds.height() - insets.top - insets.bottom
        } else {
            val activityMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            currentActivity.windowManager.defaultDisplay.getMetrics(activityMetrics)
            activityMetrics.heightPixels
        }

        val dimensions = hashMapOf(
            "screenWidth" to screenWidthPx,
            "screenHeight" to screenHeightPx,
            "activityWidth" to activityWidthPx,
            "activityHeight" to activityHeightPx
        )

        // The keys are all put in the map above, so the ?: 0 fallbacks never apply.
        // The mask keeps ClientUi's defaults for colour depth (24), mobile and cookies (true).
        webClient = ClientUi(
            dimensions["screenHeight"] ?: 0,
            dimensions["screenWidth"] ?: 0,
            0,
            displayMetrics.density,
            dimensions["activityHeight"] ?: 0,
            dimensions["activityWidth"] ?: 0,
            userAgentString,
            Locale.getDefault().language,
            "Chrome Mobile WebView",
            versionInfo ?: "",
            majorVersion,
            false,
            "Android",
            emptyList<String>(),

            timeZoneName,

            // raw offset from UTC in minutes
            timeZoneOffset,

            Build.VERSION.SDK_INT.toString(), false, true, "no check", "WebView", 4 or 2048 or 131072
        )

        // Everything starts hidden. A section appears only when an observer, a click handler or
        // handleBackStack calls one of the show methods.
        hideAllViews()

        cnumView.addTextChangedListener(

            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                // A space is added after array positions 3, 7 and 11, and only when a digit is
                // there. Zero characters in the array are skipped. For example, sixteen digits
                // 4111111111111111 become "4111 1111 1111 1111", which is 19 characters.
                override fun afterTextChanged(s: Editable) {

                    // regroups the card digits in blocks of four
                    if (!s.isInputFormatted(19, 5, ' ')) {

                        val sLen = s.length
                        val rq: CharArray = s.toDigitArray(16)

                        val sb = StringBuilder()
                        for (n in rq.indices) {

                            if (rq[n] != (0).toChar()) {

                                sb.append(rq[n])

                                if (n > 0 && n < rq.size - 1 && (n + 1) % 4 == 0) {

                                    sb.append(' ')
                                }
                            }
                        }

                        // Changing s inside afterTextChanged makes this watcher run again with the
                        // new text.
                        s.replace(0, sLen, sb.toString())
                    }

                    // Any edit to the card number hides the error text and clears suppressBack.
                    errorView.visibility = View.GONE
                    suppressBack = false
                }
            }
        )

        ddmmView.addTextChangedListener(

            object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }

                // The separator is added only at position 1, because n < rq.size - 1 rules out
                // position 3. For example, "1225" becomes "12/25".
                override fun afterTextChanged(s: Editable) {

                    // formats the expiry date as MM/YY
                    if (!s.isInputFormatted(5, 3, '/')) {

                        val sLen = s.length
                        val rq: CharArray = s.toDigitArray(4)

                        val sb = StringBuilder()
                        for (n in rq.indices) {

                            if (rq[n] != (0).toChar()) {

                                sb.append(rq[n])

                                if (n > 0 && n < rq.size - 1 && (n + 1) % 2 == 0) {

                                    sb.append('/')
                                }
                            }
                        }

                        s.replace(0, sLen, sb.toString())
                    }

                    errorView.visibility = View.GONE
                    suppressBack = false
                }
            }
        )

        // Each PaymentClickListener gets this fragment and an index: 0 for the error text, 1 for
        // the pay button and 2 for the save-receipt button. Indices 3 and 4 are used further down
        // for the payment-method buttons.
        errorView.setOnClickListener(PaymentClickListener(this, 0))
        paymentBtn.setOnClickListener(PaymentClickListener(this, 1))
        saveReceiptBtn.setOnClickListener(PaymentClickListener(this, 2))

        // Passing the fragment as owner scopes the view model to this fragment, not to the
        // activity.
        viewModel = ViewModelProvider(this)[PaymentViewModel::class.java]

        val paymentViewModel = viewModel

        val tempReceipt = activity?.intent
        val webClient1 = webClient

        // LiveData keeps its latest value, so a result that startPayment sets before the observe
        // call below is still delivered once the observer is active.
        val payState = MutableLiveData<SingleUseValue<ProcessPaymentResponse>>()
        tempReceipt?.let {

            // Checked in order: a stored "TempReceipt" replays the receipt, then a stored
            // "TempEndPayment" resumes with the bundled resolution, and otherwise a new payment
            // starts. Nothing runs when the intent has no extras.
            if (tempReceipt.extras != null) {

                val tempData = MediaFileSaver.sessionData

                // The cast throws ClassCastException if sessionData holds another type under this
                // key; a missing key gives null.
                val receipt = tempData["TempReceipt"] as MediaResponse?
                if (receipt != null) {

                    paymentViewModel.mediaLiveData.value = SingleUseValue(receipt)

                } else {

                    val endPayment = tempData["TempEndPayment"] as ProcessPaymentResponse?

                    if (endPayment != null) {

                        paymentViewModel.resolution = tempReceipt.getBundleExtra("PaymentActivity")
                            ?.getParcelable<ResolutionResponse>("BundleResolution")
                        paymentViewModel.secondPaymentResultLiveData.value = SingleUseValue(endPayment)

                    } else {

                        val tBundle = tempReceipt.getBundleExtra("PaymentActivity")
                        val resolution2 = tBundle?.getParcelable<ResolutionResponse>("BundleResolution")

                        paymentViewModel.resolution = resolution2
                        // Series and num stay empty strings when the intent bundle carries no
                        // ResolutionResponse.
                        var series = ""

                        var num = ""

                        resolution2?.let {

                            series = it.series
                            num = it.num
                        }

                        GlobalScope.launch(Dispatchers.Main) {
                            paymentViewModel.startPayment(payState, series, num, webClient1)
                        }
                    }
                }
            }
        }

        // Observer indices 0 to 7 pair each LiveData with its own PaymentLiveDataObserver
        // instance; payState, created above, takes index 0.
        payState.observe(viewLifecycleOwner, PaymentLiveDataObserver(this, 0))
        viewModel.paymentResultLiveData.observe(viewLifecycleOwner, PaymentLiveDataObserver(this, 1))
        viewModel.verificationLiveData.observe(viewLifecycleOwner, PaymentLiveDataObserver(this, 2))
        viewModel.secondPaymentResultLiveData.observe(viewLifecycleOwner, PaymentLiveDataObserver(this, 3))
        viewModel.errorLiveData.observe(viewLifecycleOwner, PaymentLiveDataObserver(this, 4))
        viewModel.resolutionsLiveData.observe(viewLifecycleOwner, PaymentLiveDataObserver(this, 5))
        viewModel.mediaLiveData.observe(viewLifecycleOwner, PaymentLiveDataObserver(this, 6))

        // Assigned here, after onCreateView and before onStart calls register on it.
        viewModel.listenWritingPermission =
            ReceiptPermissionListener(
                SaveReceiptAction(this),
                PermissionSettingsAction(this),
                activityHelper,
                PaymentViewModel.permissionRequested
            )

        viewModel.loadingState.observe(viewLifecycleOwner, PaymentLiveDataObserver(this, 7))
        payByCardBtn.setOnClickListener(PaymentClickListener(this, 3))
        payByGoogleBtn.setOnClickListener(PaymentClickListener(this, 4))

        // The same WebView settings object that supplied the user agent now gets JavaScript and
        // zoom turned on.
        val settings2 = webView.settings
        settings2.javaScriptEnabled = true
        settings2.setSupportZoom(true)

        val tempEndPayment = MediaFileSaver.sessionData["TempEndPayment"]

        // refreshActivity runs here only when no finished payment is stored. The Google Pay
        // success path also calls it.
        if (tempEndPayment == null) {

            refreshActivity()
        }
    }

    /**
     * Back is handled inside the fragment while suppressBack is set or more than one view is
     * stacked. Otherwise the stack is cleared and the press goes to PaymentActivity, with its
     * listener reset first. The cast throws if the host is not a PaymentActivity.
     */
    override fun onBackPressed() {

        if (suppressBack || localViewBackStack.size > 1) {

            handleBackStack()
        }
        else {

            localViewBackStack.clear()

            val paymentActivity = activity as PaymentActivity
            paymentActivity.backPressedListener = null
            paymentActivity.onBackPressed()
        }
    }

    /**
     * Shows the card-entry form, with title, amount and commission filled in; for example, an
     * amountString of "150.00" is shown followed by a space and the uah_append string. It hides
     * the web, receipt and Google Pay sections. It does not touch localViewBackStack.
     */
    fun showPaymentDone() {

        purchaseView.text = processPaymentResponse.title
        amountView.text = "${processPaymentResponse.amountString} ${getString(R.string.uah_append)}"
        commissionView.text = "${processPaymentResponse.commissionString} ${getString(R.string.uah_append)}"
        hideActivityOverlay()

        cnumParentView.visibility = View.VISIBLE
        ddMMParentView.visibility = View.VISIBLE
        cvvParentView.visibility = View.VISIBLE
        purchaseView.visibility = View.VISIBLE
        webView.visibility = View.GONE
        emailParentView.visibility = View.VISIBLE
        commissionHintView.visibility = View.VISIBLE
        commissionView.visibility = View.VISIBLE
        amountHintView.visibility = View.VISIBLE
        amountView.visibility = View.VISIBLE
        paymentBtn.visibility = View.VISIBLE
        warningSearchTextView.visibility = View.VISIBLE
        checkImageView.visibility = View.GONE
        paymentDoneView.visibility = View.GONE
        saveReceiptBtn.visibility = View.GONE
        checkLoadingBar.hide()
        checkLoadingBar.visibility = View.GONE
        checkLoadingBar.visibility = View.GONE
        errorView.visibility = View.GONE
        cardFormWrap.visibility = View.VISIBLE
        gpayWrap.visibility = View.GONE
    }

    /**
     * Pushes MENU_GP_VIEW only when it is not already on top, then shows the Google Pay section.
     * With a null resolution the sum shows "0.00" and the discount row stays hidden.
     */
    fun showDueSummary() {

        val viewOld = PaymentView.MENU_GP_VIEW
        hideAllViews()

        if (localViewBackStack.size == 0 || localViewBackStack.first != viewOld) {
            localViewBackStack.push(viewOld)
        }

        cardFormWrap.visibility = View.GONE
        gpayWrap.visibility = View.VISIBLE

        val currency = getString(R.string.uah_append)
        val sumData = "${viewModel.resolution?.getAmountDataToView() ?: "0.00"} $currency"
        val dueData = "${processPaymentResponse.amountString} $currency"

        sumDataView.text = sumData
        dueDataView.text = dueData

        val payState = viewModel.resolution?.payState ?: 0

        // The discount row is shown only when the resolution's payState is 2; any other value, or
        // a null resolution (which gives 0), hides it.
        if (payState == 2) {

            val discountData =
                "${viewModel.resolution?.getDiscountDataToView() ?: "0.00"} $currency"

            discountParent.visibility = View.VISIBLE
            discountDataView.text = discountData

        } else discountParent.visibility = View.GONE
    }

    /**
     * With suppressBack set, the flag is cleared and the current top view is redrawn without
     * popping. Otherwise the top is popped and the new top is shown. Any exception is swallowed,
     * for example NoSuchElementException from first on an empty deque. Views other than the two
     * listed show nothing.
     */
    fun handleBackStack() {

        if (localViewBackStack.isEmpty()) return

        try {
            var fS = localViewBackStack.first
            if (suppressBack) {
                suppressBack = false
            }
            else {
                localViewBackStack.pop()
                fS = localViewBackStack.first
            }

            when (fS) {
                PaymentView.MENU_GP_VIEW -> showDueSummary()
                PaymentView.CARD_FORM_VIEW -> showPaymentDone()
                else -> {}
            }
        }
        catch (_: Exception) { }
    }

    companion object {

        const val DEFAULT_CODE = 0
    }
}
