package app.payment;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.daltedor.domain.models.http.MediaResponse;
import com.daltedor.ui.payment.PaymentFragment;

import callbacks.CloseCallback;

import checks.RuntimeChecks;

import concurrency.AppCoroutineScope;
import concurrency.DispatcherProvider;

import core.NoResult;

import app.ui.handlers.ActionHandler;

import lambdas.LambdaBase;

import app.resolution.MediaAdapter;

import app.ui.SingleUseValue;

import app.utils.CoroutineLauncher;

/**
 * Saves the first receipt image on the IO dispatcher and routes the resulting Uri to an
 * ActionHandler.
 */
public final class SaveReceiptAction extends LambdaBase implements CloseCallback {
    public final PaymentFragment fragment;

    @Override
    public Object invoke() {
        PaymentFragment paymentFragment = this.fragment;
        FragmentActivity activity = paymentFragment.o();
        MediaAdapter adapter = (MediaAdapter) paymentFragment.getCheckImageView().getAdapter();
        // Only item 0 is saved. Without an adapter nothing happens and NoResult is still returned.
        MediaResponse imageFrame = adapter == null ? null : adapter.items.get(0);
        if (imageFrame != null) {
            PaymentViewModel viewModel = paymentFragment.getViewModel();
            byte[] imageData = imageFrame.getByteArray();
            Context context = paymentFragment.f0();
            RuntimeChecks.checkNotNullParameter(imageData, "byteArray");
            // A fresh LiveData per call keeps each save's result separate from earlier saves.
            MutableLiveData<SingleUseValue<Uri>> liveData = new MutableLiveData<>();
            // The coroutine posts the saved file's Uri into liveData, or Uri.EMPTY when saving
            // fails.
            CoroutineLauncher.launch$default(AppCoroutineScope.INSTANCE, DispatcherProvider.IO, 0, new SaveReceiptCoroutine(viewModel, imageData, liveData, context, null), 2, null);
            ActionHandler handler = new ActionHandler(activity, paymentFragment);
            liveData.e(paymentFragment.B(), handler);
        }
        return NoResult.INSTANCE;
    }

    public SaveReceiptAction(PaymentFragment paymentFragment) {
        super(0);
        this.fragment = paymentFragment;
    }
}
