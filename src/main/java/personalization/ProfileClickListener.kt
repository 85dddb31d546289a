/*
 * Handles clicks for two buttons of the personalization screen, chosen by mode. Mode 0 launches
 * the picker for any image type, and any other value saves the name and photo, then closes the
 * screen.
 */
package personalization

import android.view.View
import android.widget.EditText
import com.daltedor.ui.profile.AutoPersonalizationActivity
import ua.mvs.vfx.R

/** Mode 0: pick an image; 1: save the name and photo and close. */
class ProfileClickListener(private val activity: AutoPersonalizationActivity, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (mode == 0) {
            activity.imagePickerLauncher.launch("image/*")
        } else {
            // The name is read from the autoNumber field at click time and saved under the view
            // model's transportKey.
            activity.viewModel.save(activity.findViewById<EditText>(R.id.autoNumber).text.toString())
            activity.showFields()
            // save runs before finish, so the name and photo are stored before the screen closes.
            activity.finish()
        }
    }
}
