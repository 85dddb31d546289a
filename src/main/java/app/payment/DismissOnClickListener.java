/*
 * Stateless click listener that only dismisses the dialog, whichever button was pressed, so the
 * single shared INSTANCE serves every dialog.
 */
package app.payment;

import android.content.DialogInterface;

import com.daltedor.ui.payment.PaymentFragment;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int defaultCode = PaymentFragment.DEFAULT_CODE;
        dialogInterface.dismiss();
    }
}
