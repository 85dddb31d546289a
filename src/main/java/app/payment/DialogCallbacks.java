/*
 * Adapts a dialog's accept and reject buttons to two caller-supplied actions. Either button runs
 * its action, marks the handler as handled and sets the shared static payment-completed flag.
 */
package app.payment;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import dialogs.DialogHandler;
import dialogs.DialogListener;

public final class DialogCallbacks extends DialogHandler {
    public final Function0<Unit> acceptAction;
    public final Function0<Unit> rejectAction;

    @Override
    public void onAccept() {
        this.acceptAction.invoke();
        this.handled = true;
        PaymentViewModel.paymentCompleted = true;
    }

    @Override
    public void onReject() {
        this.rejectAction.invoke();
        this.handled = true;
        // Rejecting also sets the flag to true, so the flag cannot tell accept from reject.
        PaymentViewModel.paymentCompleted = true;
    }

    public DialogCallbacks(Function0<Unit> closeCallback, Function0<Unit> closeCallback2, DialogListener listener, boolean enabled) {
        super(listener, enabled);
        this.acceptAction = closeCallback;
        this.rejectAction = closeCallback2;
    }
}
