/*
 * Watches the URLs a payment WebView moves through and reports progress through the view model's
 * LiveData. Both shouldOverrideUrlLoading overloads pass a non-null URL to handleUrl. A URL
 * containing "result" starts verification and the after-web processing once, then keeps loading at
 * TRUE. onPageFinished clears loading only until that happens, so resultHandled is the state these
 * callbacks share.
 */
package app.payment.web;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.text.StringsKt;

import app.payment.PaymentViewModel;



import app.payment.AfterWebProcessing;
import app.ui.SingleUseValue;

import java.util.List;

/**
 * resultHandled is set by the first URL that contains "result". After that,
 * onPageFinished no longer writes FALSE to loadingState.
 */
public final class PaymentWebViewClient extends WebViewClient {
    public final PaymentViewModel viewModel;
    public boolean resultHandled;

    /**
     * With mask 3 and handled true, 3 & 2 is nonzero, so resultHandled starts false; with mask 1
     * it stays true, since 1 & 2 is 0.
     */
    public PaymentWebViewClient(PaymentViewModel paymentViewModel, boolean handled, int defaultsMask) {
        // Bit 2 of the default-argument mask means "handled" was omitted
        if ((defaultsMask & 2) != 0)
            handled = false;

        viewModel = paymentViewModel;
        resultHandled = handled;
    }

    /**
     * Returns true only for "result" URLs, which stops the WebView from loading them itself. The
     * match is a case-sensitive substring test anywhere in the URL.
     */
    public final boolean handleUrl(String str) {
        Log.d("http PayAc", "shouldOverrideUrlLoading url -> " + str);
        if (StringsKt.contains(str, "result", false)) {
            PaymentViewModel paymentViewModel = viewModel;
            if (!resultHandled) {
                Log.d("startTab", "afterWebProcessing() url->" + str);
                paymentViewModel.verificationLiveData.setValue(new SingleUseValue<>(Boolean.TRUE));
                // The path segment after the last "result" is handed to the processing task
                List segments = StringsKt.split(str, new String[]{"/"}, false, 0);
                // For "a/result/ok" the split gives ["a","result","ok"], so index 1 and "ok" is
                // passed. "a/result" has no next element, so "" is passed. If "result" only
                // appears inside a longer segment, lastIndexOf is -1, so segment 0 is passed.
                int resultIndex = segments.lastIndexOf("result");
                int size = segments.size();
                int nextIndex = resultIndex + 1;
                String resultSegment = size > nextIndex ? (String) segments.get(nextIndex) : "";
                AfterWebProcessing.launch(resultSegment, paymentViewModel);
            }
            // This runs even when the result was already handled, so a repeat result URL still
            // shows loading.
            paymentViewModel.loadingState.setValue(Boolean.TRUE);
            resultHandled = true;
            return true;
        } else {
            // Both substrings must appear; the page still loads normally because false is
            // returned.
            if (StringsKt.contains(str, "notify", false) && StringsKt.contains(str, "plategka", false)) {
                if (!resultHandled) {
                    viewModel.loadingState.setValue(Boolean.TRUE);
                }
            }
            return false;
        }
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);

        if (!resultHandled) {
            viewModel.loadingState.setValue(Boolean.FALSE);
        }

        if (str != null) {
            Log.d("http PayAc", "onPageFinished url -> " + str);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);

        if (str != null) {
            Log.d("http PayAc", "onPageFinished url -> " + str);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // A null request leaves state untouched and lets the WebView load as usual.
        if (webResourceRequest == null) {
            return false;
        }

        String uri = webResourceRequest.getUrl().toString();

        return handleUrl(uri);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (str == null) {
            return false;
        }

        return handleUrl(str);
    }
}
