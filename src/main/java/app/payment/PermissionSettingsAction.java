/*
 * No-argument callback that shows a cancelable dialog about the save permission failure. Its
 * settings button is handled by DialogClickListener and its cancel button only dismisses. It
 * returns Unit so it fits Function0 callers.
 */
package app.payment;

import kotlin.jvm.functions.Function0;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.daltedor.ui.payment.PaymentFragment;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import app.fines.DialogClickListener;


import ua.mvs.vfx.R;

public final class PermissionSettingsAction extends Lambda implements Function0 {
    public final PaymentFragment fragment;

    @Override
    public Object invoke() {
        PaymentFragment paymentFragment = this.fragment;
        FragmentActivity activity = paymentFragment.getActivity();
        // requireContext throws IllegalStateException if the fragment is not attached, so this
        // must run while the fragment is attached.
        AlertDialog.Builder secondsTimerDialog = new AlertDialog.Builder(paymentFragment.requireContext());
        secondsTimerDialog.setCancelable(true);
        secondsTimerDialog.setMessage(R.string.save_permission_error);
        DialogClickListener listener = new DialogClickListener(activity);
        secondsTimerDialog.setPositiveButton(R.string.settings_title, listener);
        DismissOnClickListener dismissListener = DismissOnClickListener.INSTANCE;
        secondsTimerDialog.setNegativeButton(R.string.cancel_text, dismissListener);
        secondsTimerDialog.show();
        return Unit.INSTANCE;
    }

    public PermissionSettingsAction(PaymentFragment paymentFragment) {
        super(0);
        this.fragment = paymentFragment;
    }
}
