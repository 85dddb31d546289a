/*
 * Callback that saves the first receipt image shown in the fragment's list. It takes that item's
 * bytes and starts SaveReceiptCoroutine on the IO dispatcher. It then observes a fresh LiveData,
 * which the coroutine fills with the resulting Uri, and passes that Uri to ActionHandler.
 */
package app.payment;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.daltedor.domain.models.http.MediaResponse;
import com.daltedor.ui.payment.PaymentFragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Dispatchers;

import app.ui.handlers.ActionHandler;

import kotlinx.coroutines.GlobalScope;

import app.resolution.MediaAdapter;

import app.ui.SingleUseValue;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;


public final class SaveReceiptAction extends Lambda implements Function0 {
    public final PaymentFragment fragment;

    @Override
    public Object invoke() {
        PaymentFragment paymentFragment = this.fragment;
        FragmentActivity activity = paymentFragment.getActivity();
        MediaAdapter adapter = (MediaAdapter) paymentFragment.getCheckImageView().getAdapter();
        // Only item 0 is saved. Without an adapter nothing happens and Unit is still returned.
        MediaResponse imageFrame = adapter == null ? null : adapter.getItems().get(0);
        if (imageFrame != null) {
            PaymentViewModel viewModel = paymentFragment.getViewModel();
            byte[] imageData = imageFrame.getByteArray();
            Context context = paymentFragment.requireContext();
            // A null byte array throws here, before any work starts.
            Intrinsics.checkNotNullParameter(imageData, "byteArray");
            MutableLiveData<SingleUseValue<Uri>> liveData = new MutableLiveData<>();
            // GlobalScope ties the job to no lifecycle, so the save runs to the end even if the
            // fragment goes away.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveReceiptCoroutine(viewModel, imageData, liveData, context, null));
            ActionHandler handler = new ActionHandler(activity, paymentFragment);
            // The view lifecycle owner removes the observer when the fragment's view is destroyed,
            // so a Uri posted after that never reaches this handler.
            liveData.observe(paymentFragment.getViewLifecycleOwner(), handler);
        }
        return Unit.INSTANCE;
    }

    public SaveReceiptAction(PaymentFragment paymentFragment) {
        super(0);
        this.fragment = paymentFragment;
    }
}
