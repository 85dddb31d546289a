/*
 * Holds no state, so one shared instance serves any dialog; it dismisses the dialog whichever
 * button is pressed.
 */
package app.fines;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
