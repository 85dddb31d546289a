/*
 * Opens a popup menu over the clicked header, built from profile_menu, and hands its item clicks
 * to ProfileMenuListener.
 */
package main

import android.view.View
import android.widget.PopupMenu
import app.fines.ProfileMenuListener
import com.daltedor.ui.auto.AutoActivity
import ua.mvs.vfx.R

/** The transport header's menu: edit or remove the transport. */
class MainClickListener(private val activity: AutoActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        PopupMenu(activity, view).apply {
            menuInflater.inflate(R.menu.profile_menu, menu)
            // The removal lambda reads activity.transport when it runs, not when the menu is
            // built.
            setOnMenuItemClickListener(ProfileMenuListener(activity) { activity.viewModel.remove(activity.transport) })
        }.show()
    }
}
