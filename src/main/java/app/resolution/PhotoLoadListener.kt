/*
 * A Glide request listener that reports a photo row as bound whether its image loads or fails.
 */
package app.resolution

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Marks the photo row bound once its image is loaded or failed; Glide still sets the image. */
class PhotoLoadListener(
    private val holder: MediaAdapter.PhotoViewHolder,
    private val view: ImageView,
) : RequestListener<Drawable> {

    /**
     * Returning false tells Glide the event is not consumed, so it still puts the image or error
     * drawable into the target.
     */
    private fun bound(): Boolean {
        holder.loaded = true
        // The position is read when the load ends, so it reflects the row's place at that moment.
        holder.listener.onItemBound(view, holder.bindingAdapterPosition)
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = bound()

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ) = bound()
}
