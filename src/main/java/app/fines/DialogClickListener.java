/*
 * Adapts a dialog button to one of two actions, chosen by the constructor used: a Kotlin function
 * to run, or this app's details page in the system settings.
 */
package app.fines;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import kotlin.jvm.functions.Function0;

/**
 * A dialog button: runs its action, or, built with an activity, opens this app's system settings.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Function0 action;
    public final int mode;
    public final Activity activity;

    /**
     * Leaves activity null, so onClick runs action, which then must not be null.
     */
    public DialogClickListener(Function0 action, int mode) {
        this.action = action;
        this.mode = mode;
        this.activity = null;
    }

    public DialogClickListener(Activity activity) {
        this.action = null;
        this.mode = 0;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The clicked button (which) is ignored; a set activity alone picks the settings branch.
        if (activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        } else {
            action.invoke();
        }
    }
}
