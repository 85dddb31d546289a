/*
 * Suspend body that writes receipt bytes to the pictures folder and reports the outcome through a
 * LiveData of Uri. The file name joins the view model's resolution series and number. A successful
 * save posts a content Uri from FileProvider, and a failed one posts Uri.EMPTY, so the observer
 * receives a value either way.
 */
package app.payment;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.daltedor.domain.models.http.ResolutionResponse;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.FileProvider;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.parser.MediaFileSaver;

import app.ui.SingleUseValue;

import app.utils.CoreUtils;

import java.io.File;

@DebugMetadata(c = "com.daltedor.ui.payment.PaymentViewModel$saveReceipt$1", f = "PaymentViewModel.kt", l = {}, m = "invokeSuspend")
public final class SaveReceiptCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PaymentViewModel viewModel;
    public final byte[] receiptBytes;
    public final MutableLiveData<SingleUseValue<Uri>> uriLiveData;
    public final Context appContext;

    @Override
    public Object invoke(Object scope, Object completion) {
        Continuation callback = (Continuation) completion;
        // Builds a fresh instance bound to the given continuation and runs its body at once with
        // Unit, so the whole save runs on the calling thread before Unit is returned.
        SaveReceiptCoroutine coroutine = new SaveReceiptCoroutine(this.viewModel, this.receiptBytes, this.uriLiveData, this.appContext, callback);
        Unit result = Unit.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoreUtils.throwOnFailure(result);
        ResolutionResponse resolutionResponse = this.viewModel.resolution;
        String series = resolutionResponse == null ? null : resolutionResponse.getSeries();
        ResolutionResponse resolutionResponse2 = this.viewModel.resolution;
        // stringPlus turns a null part into the text null: series AB and number 123 give AB123,
        // while a missing resolution gives nullnull.
        String fileName = Intrinsics.stringPlus(series, resolutionResponse2 != null ? resolutionResponse2.getNum() : null);
        Application application = this.viewModel.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
        File savedImageFile = MediaFileSaver.saveImageToPictures(application, this.receiptBytes, fileName);
        if (savedImageFile == null) {
            MutableLiveData<SingleUseValue<Uri>> liveData = this.uriLiveData;
            // Posting Uri.EMPTY lets the observer tell a failed save apart from a real file Uri.
            Uri uri = Uri.EMPTY;
            Intrinsics.checkNotNullExpressionValue(uri, "EMPTY");
            liveData.postValue(new SingleUseValue<>(uri));
        } else {
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under one of its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this.appContext, "ua.mvs.vfx.provider", savedImageFile);
            MutableLiveData<SingleUseValue<Uri>> liveData = this.uriLiveData;
            Intrinsics.checkNotNullExpressionValue(uri, "uri");
            // postValue is used because this runs off the main thread; observers get the value on
            // the main thread.
            liveData.postValue(new SingleUseValue<>(uri));
        }
        return Unit.INSTANCE;
    }

    public SaveReceiptCoroutine(PaymentViewModel paymentVM, byte[] bytes, MutableLiveData<SingleUseValue<Uri>> liveData, Context context, Continuation<? super SaveReceiptCoroutine> callable) {
        super(2, (Continuation) callable);
        this.viewModel = paymentVM;
        this.receiptBytes = bytes;
        this.uriLiveData = liveData;
        this.appContext = context;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> callable) {
        return (Continuation<Unit>) (Continuation) new SaveReceiptCoroutine(this.viewModel, this.receiptBytes, this.uriLiveData, this.appContext, (Continuation) callable);
    }
}
