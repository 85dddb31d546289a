/*
 * Handles the profile popup menu for one activity. The edit item opens AutoPersonalizationActivity
 * for the activity's transport, and the remove item asks for confirmation before the supplied
 * removal callback can run. Edit and remove report the click as handled; any other item returns
 * false and stays unhandled here.
 */
package app.fines;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import kotlin.jvm.internal.Intrinsics;

import com.daltedor.ui.profile.AutoPersonalizationActivity;

import ua.mvs.vfx.R;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function0;
import com.daltedor.ui.base.BaseActivity;

public final class ProfileMenuListener implements PopupMenu.OnMenuItemClickListener{
    public final BaseActivity activity;

    public final Function0 removeAction;

    public ProfileMenuListener(BaseActivity activity, Function0 removeAction){
        this.activity = activity;
        this.removeAction = removeAction;
    }

    @Override public final boolean onMenuItemClick(MenuItem menuItem) {
        BaseActivity activity = this.activity;
        Function0 removeAction = this.removeAction;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(removeAction, "$actionRemove");
        int itemId = menuItem.getItemId();
        boolean handled = true;
        if (itemId != R.id.edit) {
            if (itemId != R.id.remove) {
                handled = false;
            } else {
                // Checks again, under the name used by the confirmation step, that the callback is
                // non-null before the dialog is built.
                Intrinsics.checkNotNullParameter(removeAction, "action");
                // confirmation dialog before unsubscribing
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                builder.setMessage(R.string.unsubscribe_diaolg_text);
                builder.setCancelable(true);
                // The removal callback is not invoked here; it goes to the positive button's
                // listener with mode 1, while the negative button only dismisses and the
                // cancelable dialog sets no cancel listener.
                DialogClickListener confirmListener = new DialogClickListener(removeAction, 1);
                builder.setPositiveButton(R.string.unsubscribe_rtn_tex, confirmListener);
                DismissClickListener dismissListener = DismissClickListener.INSTANCE;
                builder.setNegativeButton(R.string.cancel_text, dismissListener);
                builder.show();
            }
        } else {
            Intent intent = new Intent(activity, AutoPersonalizationActivity.class);
            // Passes the activity's transport to the started screen under the "transport" extra
            // key.
            intent.putExtra("transport", activity.transport);
            activity.startActivity(intent);
        }
        return handled;
    }
}
