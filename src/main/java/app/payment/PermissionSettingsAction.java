package app.payment;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.daltedor.ui.payment.PaymentFragment;

import callbacks.CloseCallback;

import core.NoResult;

import app.fines.DialogClickListener;

import lambdas.LambdaBase;

import ua.mvs.vfx.R;

/**
 * Builds an alert with the save_permission_error message. Its settings_title action goes to
 * DialogClickListener, and its cancel_text action only dismisses.
 */
public final class PermissionSettingsAction extends LambdaBase implements CloseCallback {
    public final PaymentFragment fragment;

    @Override
    public Object invoke() {
        PaymentFragment paymentFragment = this.fragment;
        FragmentActivity activity = paymentFragment.o();
        AlertDialog.Builder secondsTimerDialog = new AlertDialog.Builder(paymentFragment.f0());
        AlertController.AlertParams params = secondsTimerDialog.a;
        params.k = true;
        params.f = params.a.getText(R.string.save_permission_error);
        // Gets the activity fetched at invoke time, not at construction.
        DialogClickListener listener = new DialogClickListener(activity);
        AlertController.AlertParams params2 = secondsTimerDialog.a;
        params2.g = params2.a.getText(R.string.settings_title);
        AlertController.AlertParams params3 = secondsTimerDialog.a;
        params3.h = listener;
        // One shared instance serves every dialog, because it holds no state.
        DismissOnClickListener dismissListener = DismissOnClickListener.INSTANCE;
        params3.i = params3.a.getText(R.string.cancel_text);
        secondsTimerDialog.a.j = dismissListener;
        secondsTimerDialog.c();
        return NoResult.INSTANCE;
    }

    public PermissionSettingsAction(PaymentFragment paymentFragment) {
        super(0);
        this.fragment = paymentFragment;
    }
}
