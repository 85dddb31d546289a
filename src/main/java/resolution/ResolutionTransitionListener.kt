package resolution

import android.view.View
import androidx.core.app.SharedElementCallback
import app.parser.MediaState
import com.daltedor.ui.resolution.ResolutionFragment
import ua.mvs.vfx.R

/** On the way back from the viewer, maps the shared element to the row of the item last shown. */
class ResolutionTransitionListener(private val fragment: ResolutionFragment) : SharedElementCallback() {
    override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
        val holder = fragment.photosRecycler.findViewHolderForAdapterPosition(MediaState.currentPosition) ?: return
        sharedElements[names[0]] = holder.itemView.findViewById(R.id.photo)
    }
}
