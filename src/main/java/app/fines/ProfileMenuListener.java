package app.fines;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertController;

import com.daltedor.ui.profile.AutoPersonalizationActivity;

import ua.mvs.vfx.R;

public final class ProfileMenuListener implements PopupMenu.OnMenuItemClickListener{
    public final TransportActivity activity;

    public final u7.a_2 removeAction;

    public ProfileMenuListener(TransportActivity activity, u7.a_2 removeAction){
        this.activity = activity;
        this.removeAction = removeAction;
    }

    /**
     * Edit opens personalization for this transport, and remove asks for confirmation first. Other
     * items return false so the menu can pass them on.
     */
    @Override public final boolean onMenuItemClick(MenuItem menuItem) {
        TransportActivity activity = this.activity;
        u7.a_2 removeAction = this.removeAction;
        o1.a_2.g(activity, "this$0");
        o1.a_2.g(removeAction, "$actionRemove");
        int itemId = menuItem.getItemId();
        boolean handled = true;
        if (itemId != R.id.edit) {
            if (itemId != R.id.remove) {
                handled = false;
            } else {
                o1.a_2.g(removeAction, "action");
                // confirmation dialog before unsubscribing
                androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(activity, R.style.AlertDialogTheme);
                AlertController.b_2 params = builder.a;
                params.f = params.a.getText(R.string.unsubscribe_diaolg_text);
                params = builder.a;
                params.k = true;
                // removeAction is not called here. It is handed to the confirm button's listener,
                // so cancelling the dialog leaves the subscription in place.
                ConfirmClickListener confirmListener = new ConfirmClickListener(removeAction, 1);
                params.g = params.a.getText(R.string.unsubscribe_rtn_tex);
                params = builder.a;
                params.h = confirmListener;
                DismissClickListener dismissListener = DismissClickListener.INSTANCE;
                params.i = params.a.getText(R.string.cancel_text);
                builder.a.j = dismissListener;
                builder.c();
            }
        } else {
            Intent intent = new Intent(activity, AutoPersonalizationActivity.class);
            // The "transport" key is the contract with the edit screen; renaming it on one side
            // breaks the other.
            intent.putExtra("transport", activity.transport);
            activity.startActivity(intent);
        }
        return handled;
    }
}
