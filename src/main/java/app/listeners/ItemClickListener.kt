package app.listeners

import android.view.View
import app.resolution.MediaAdapter

/** Opens the media viewer at the tapped item. */
class ItemClickListener(private val holder: MediaAdapter.MediaViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.listener.openViewer(view, holder.bindingAdapterPosition)
    }
}
