package app.payment;

import callbacks.CloseCallback;

import core.NoResult;

import dialogs.DialogHandler;
import dialogs.DialogListener;

/**
 * Runs the matching action, then marks the dialog handled and sets the static paymentCompleted
 * flag.
 */
public final class DialogCallbacks extends DialogHandler {
    public final CloseCallback<NoResult> acceptAction;
    public final CloseCallback<NoResult> rejectAction;

    @Override
    public void onAccept() {
        this.acceptAction.invoke();
        // The flags are set after the action runs, so an action that throws leaves them unset.
        this.handled = true;
        PaymentViewModel.paymentCompleted = true;
    }

    @Override
    public void onReject() {
        this.rejectAction.invoke();
        this.handled = true;
        PaymentViewModel.paymentCompleted = true;
    }

    public DialogCallbacks(CloseCallback<NoResult> closeCallback, CloseCallback<NoResult> closeCallback2, DialogListener listener, boolean enabled) {
        super(listener, enabled);
        this.acceptAction = closeCallback;
        this.rejectAction = closeCallback2;
    }
}
