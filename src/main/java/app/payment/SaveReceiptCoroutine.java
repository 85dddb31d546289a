package app.payment;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.daltedor.domain.models.http.ResolutionResponse;

import async.Callback;

import callbacks.Supplier;

import checks.RuntimeChecks;

import compat.FileUris;

import core.NoResult;

import coroutines.SourceInfo;
import coroutines.SuspendBlock;

import app.parser.MediaFileSaver;

import app.ui.SingleUseValue;

import app.utils.CoreUtils;

import java.io.File;

@SourceInfo(c = "com.daltedor.ui.payment.PaymentViewModel$saveReceipt$1", f = "PaymentViewModel.kt", l = {}, m = "invokeSuspend")
public final class SaveReceiptCoroutine extends SuspendBlock implements Supplier {
    public final PaymentViewModel viewModel;
    public final byte[] receiptBytes;
    public final MutableLiveData<SingleUseValue<Uri>> uriLiveData;
    public final Context appContext;

    @Override
    public Object invoke(Object scope, Object completion) {
        Callback callback = (Callback) completion;
        SaveReceiptCoroutine coroutine = new SaveReceiptCoroutine(this.viewModel, this.receiptBytes, this.uriLiveData, this.appContext, callback);
        NoResult result = NoResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoreUtils.throwOnFailure(result);
        ResolutionResponse resolutionResponse = this.viewModel.resolution;
        String series = resolutionResponse == null ? null : resolutionResponse.getSeries();
        ResolutionResponse resolutionResponse2 = this.viewModel.resolution;
        // The file name is built from the resolution's series and num; both are null when no
        // resolution is loaded.
        String fileName = RuntimeChecks.stringPlus(series, resolutionResponse2 != null ? resolutionResponse2.getNum() : null);
        Application application = this.viewModel.c;
        RuntimeChecks.checkNotNullExpressionValue(application, "getApplication()");
        File savedImageFile = MediaFileSaver.saveImageToPictures(application, this.receiptBytes, fileName);
        // Failure still posts a value, Uri.EMPTY, so the observer always hears back and can tell
        // failure by comparing with it.
        if (savedImageFile == null) {
            MutableLiveData<SingleUseValue<Uri>> liveData = this.uriLiveData;
            Uri uri = Uri.EMPTY;
            RuntimeChecks.checkNotNullExpressionValue(uri, "EMPTY");
            liveData.k(new SingleUseValue<>(uri));
        } else {
            // The authority string must match the provider declared for serving this file.
            Uri uri = FileUris.getUriForFile(this.appContext, "ua.mvs.vfx.provider", savedImageFile);
            MutableLiveData<SingleUseValue<Uri>> liveData = this.uriLiveData;
            RuntimeChecks.checkNotNullExpressionValue(uri, "uri");
            liveData.k(new SingleUseValue<>(uri));
        }
        return NoResult.INSTANCE;
    }

    public SaveReceiptCoroutine(PaymentViewModel paymentVM, byte[] bytes, MutableLiveData<SingleUseValue<Uri>> liveData, Context context, Callback<? super SaveReceiptCoroutine> callable) {
        // Arity 2 matches invoke(scope, completion).
        super(2, (Callback) callable);
        this.viewModel = paymentVM;
        this.receiptBytes = bytes;
        this.uriLiveData = liveData;
        this.appContext = context;
    }

    @Override
    public final Callback<NoResult> create(Object value, Callback<?> callable) {
        return (Callback<NoResult>) (Callback) new SaveReceiptCoroutine(this.viewModel, this.receiptBytes, this.uriLiveData, this.appContext, (Callback) callable);
    }
}
