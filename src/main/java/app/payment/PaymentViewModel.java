/*
 * Holds the payment screen's state: a repository, LiveData channels for payment results,
 * verification, media, resolutions and loading, and two static flags that are shared across
 * instances and set from other classes. Its one piece of logic, handlePaymentResponse, decides
 * whether a payment response is an error. When it is, it posts the code and a message to the
 * inherited error LiveData and returns true so the caller stops processing.
 */
package app.payment;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.daltedor.domain.models.http.MediaResponse;
import com.daltedor.domain.models.http.ResolutionResponse;
import com.daltedor.domain.models.payment.ProcessPaymentResponse;

import java.util.List;

import com.daltedor.domain.models.payment.ProcessPaymentResponse.Companion.State;

import kotlin.jvm.internal.Intrinsics;

import dialogs.DialogHandler;

import app.fines.BaseViewModel;

import data.http.PaymentRepositoryImpl;

import app.ui.SingleUseValue;

import app.utils.ArgumentUtils;
import kotlin.Pair;

public final class PaymentViewModel extends BaseViewModel {
    /**
     * Static, so it outlives any one view model; DialogCallbacks sets it to true on either dialog
     * button.
     */
    public static boolean paymentCompleted = false;
    public final PaymentRepositoryImpl repository = new PaymentRepositoryImpl();
    public final MutableLiveData<SingleUseValue<ProcessPaymentResponse>> paymentResultLiveData = new MutableLiveData<>();
    public final MutableLiveData<SingleUseValue<Boolean>> verificationLiveData = new MutableLiveData<>();
    public final MutableLiveData<SingleUseValue<ProcessPaymentResponse>> secondPaymentResultLiveData = new MutableLiveData<>();
    public final MutableLiveData<SingleUseValue<MediaResponse>> mediaLiveData = new MutableLiveData<>();
    public final MutableLiveData<SingleUseValue<List<Pair<Integer, Integer>>>> resolutionsLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public DialogHandler paymentCallback;
    /** Whether the storage permission was already asked for on this screen. */
    public static boolean permissionRequested = false;
    public payment.ReceiptPermissionListener listenWritingPermission;
    /**
     * Read by SaveReceiptCoroutine to build the saved receipt's file name from series and number;
     * may be null.
     */
    public ResolutionResponse resolution;

    // Posts an error and returns true when the response must not be processed further
    public final boolean handlePaymentResponse(Context context, ProcessPaymentResponse processPaymentResponse) {
        // Only codes 0, 1000 and 1001 go on; any other code, say 500, posts its own error text and
        // stops here. setValue must be called on the main thread.
        if (processPaymentResponse.getCode() != 0 && processPaymentResponse.getCode() != 1000 && processPaymentResponse.getCode() != 1001) {
            errorLiveData.setValue(new SingleUseValue<>(new Pair<>(processPaymentResponse.getCode(), processPaymentResponse.getError())));
            return true;
        }
        // A non-empty error string fails even an accepted code: 1000 with text is an error, while
        // 1000 with an empty or null error falls through and returns false.
        if (processPaymentResponse.getError() != null && !processPaymentResponse.getError().isEmpty()) {
            errorLiveData.setValue(new SingleUseValue<>(new Pair<>(processPaymentResponse.getCode(), processPaymentResponse.getError())));
            return true;
        }
        if (processPaymentResponse.getCode() == 0) {
            // Without a context the string resource cannot be loaded, so the response is treated
            // as not processable without posting anything.
            if (context == null) {
                return true;
            }
            if (processPaymentResponse.getDataState() == State.FRAUD || processPaymentResponse.getDataState() == State.THREEDS) {
                errorLiveData.setValue(new SingleUseValue<>(new Pair<>(processPaymentResponse.getCode(), ArgumentUtils.sanitizeDescription(context.getString(processPaymentResponse.getDataState().getMessageRes())))));
                return true;
            } else if (processPaymentResponse.getDataState() == State.REFUSED) {
                errorLiveData.setValue(new SingleUseValue<>(new Pair<>(processPaymentResponse.getCode(), ArgumentUtils.sanitizeDescription(processPaymentResponse.getDataDescription()))));
                return true;
            } else if (processPaymentResponse.getDataStateSecondVersion() != State.FRAUD && processPaymentResponse.getDataStateSecondVersion() != State.THREEDS && processPaymentResponse.getDataStateSecondVersion() != State.REFUSED) {
                return false;
            } else {
                errorLiveData.setValue(new SingleUseValue<>(new Pair<>(processPaymentResponse.getCode(), ArgumentUtils.sanitizeDescription(processPaymentResponse.getDataDescription()))));
                return true;
            }
        }
        return false;
    }

    public PaymentViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "app");
    }
}
