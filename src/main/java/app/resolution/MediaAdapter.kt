/*
 * Shows media items in a RecyclerView, with one video or photo row per item type, and opens a full
 * viewer with a shared-element transition when a row is clicked. setItems replaces the list, gives
 * each item a transition name and passes the list to the listener so navigation can forward it.
 * Video holders report each bind to the listener. The listener starts the fragment's postponed
 * enter transition when the bound position equals MediaState.currentPosition. The listener holds
 * the fragment weakly, so navigation and the transition start are skipped once it is gone.
 */
package app.resolution

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionSet
import app.listeners.ItemClickListener
import app.parser.MediaState
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.daltedor.domain.models.http.MediaResponse
import android.os.Bundle
import com.bumptech.glide.load.engine.DiskCacheStrategy
import ua.mvs.vfx.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import com.bumptech.glide.request.RequestOptions

class MediaAdapter(
    fragment: Fragment,
    val fullScreen: Boolean
) : RecyclerView.Adapter<MediaAdapter.MediaViewHolder>() {

    val items: MutableList<MediaResponse> = ArrayList()
    val glideManager: RequestManager = Glide.with(fragment)
    val listener: MediaListener = MediaListenerImpl(fragment)

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): MediaViewHolder {
        // fullScreen only changes the photo layout; videos always use the same layout.
        val photoLayout = if (fullScreen) {
            R.layout.media_photo_full_layout
        } else {
            R.layout.media_photo_layout
        }

        // type 2 is a video, every other type is shown as a photo
        return if (viewType == 2) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.media_video_layout, parent, false)
            VideoViewHolder(view, glideManager, listener)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(photoLayout, parent, false)
            PhotoViewHolder(view, glideManager, listener)
        }
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        holder.bind(position, items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }



    override fun getItemViewType(position: Int): Int {
        // The item's own type becomes the view type; the empty-list guard returns 0, which maps to
        // a photo row.
        return if (items.isEmpty()) 0 else items[position].type
    }

    fun setItems(newItems: List<MediaResponse>) {
        // The list is replaced in place. Each item's transition name is then its url, a space and
        // its index, so url "a.jpg" at index 1 gives "a.jpg 1". The holders put this name on their
        // views so the shared-element transition can pair them.
        items.clear()
        items.addAll(newItems)

        // set transition names
        items.forEach { item ->
            item.trName = "${item.url} ${items.indexOf(item)}"
        }

        // The listener keeps the caller's list, and openViewer copies it into an ArrayList when
        // navigating.
        listener.setMedia(newItems)
        // Every row is rebound because the whole list may have changed.
        notifyDataSetChanged()
    }

    /**
     * Subclasses share one RequestManager and one listener from the adapter, and each must set a
     * transition name in bind.
     */
    abstract class MediaViewHolder(
        view: View,
        val glide: RequestManager,
        val listener: MediaListener,
    ) : RecyclerView.ViewHolder(view) {
        abstract fun bind(position: Int, resolutionItem: MediaResponse)
    }

    class PhotoViewHolder(
        view: View,
        glide: RequestManager,
        listener: MediaListener,
    ) : MediaViewHolder(view, glide, listener) {

        companion object {
            const val viewType: Int = 0
        }

        val photoView: ImageView = view.findViewById(R.id.photo)
        val handler = Handler()
        var loaded = false

        /**
         * When url is non-empty it is the source; otherwise the item's byteArray is loaded. Disk
         * caching is off, and the image is center-cropped and then given 24 px rounded corners.
         */
        override fun bind(position: Int, resolutionItem: MediaResponse) {
            // The name is set before loading so that it is in place when the transition looks for
            // matching views.
            photoView.transitionName = resolutionItem.trName

            glide
                .asDrawable()
                .load(if (resolutionItem.url != "") resolutionItem.url else resolutionItem.byteArray)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(CenterCrop(), RoundedCorners(24))
                .listener(PhotoLoadListener(this, photoView))
                .into(photoView)

            itemView.setOnClickListener(
                ItemClickListener(this)
            )
        }
    }

    class VideoViewHolder(
        view: View,
        glide: RequestManager,
        listener: MediaListener,
    ) : MediaViewHolder(view, glide, listener) {

        companion object {
            const val viewType: Int = 0
        }

        /**
         * The video thumbnail goes into the photoDetail view, not into the photo view that the
         * photo rows use.
         */
        val photoView: ImageView = view.findViewById(R.id.photoDetail)

        init {
            view.findViewById<View>(R.id.videoThumbNailForeground)
        }

        val handler = Handler()
        var loaded = false

        override fun bind(position: Int, resolutionItem: MediaResponse) {

            // Glide decodes one still frame from the video; TARGET_FRAME is in microseconds, so
            // 1000L takes the frame at 1 ms.
            glide
                .load(resolutionItem.url)
                .transform(CenterCrop(), RoundedCorners(24))
                .apply(RequestOptions().set(VideoDecoder.TARGET_FRAME, 1000L))
                .into(photoView)

            // Unlike photo rows, the transition name goes on the whole row view, not on the image.
            itemView.transitionName = resolutionItem.trName

            // The listener compares this adapter position with MediaState.currentPosition to
            // decide whether to start the postponed transition.
            listener.onItemBound(itemView, bindingAdapterPosition)

            itemView.setOnClickListener(
                ItemClickListener(this)
            )
        }

    }

    /**
     * Connects holders to the hosting fragment: binds may trigger the enter transition, clicks
     * open the viewer, and setMedia supplies the list that openViewer sends along.
     */
    interface MediaListener {
        fun onItemBound(view: View, position: Int)
        fun openViewer(view: View, position: Int)
        fun setMedia(media: List<MediaResponse>)
    }

    class MediaListenerImpl(fragment: Fragment) : MediaListener {
        val fragmentReference = WeakReference(fragment)
        /**
         * Makes the postponed enter transition start at most once per listener; each new adapter
         * creates a new listener and so a new gate.
         */
        val enterTransitionStarted = AtomicBoolean()
        private var media: List<MediaResponse> = ArrayList()

        override fun onItemBound(view: View, position: Int) {
            // only the current item starts the postponed transition, and only once
            if (MediaState.currentPosition != position) {
                return
            }
            if (enterTransitionStarted.getAndSet(true)) {
                return
            }
            fragmentReference.get()?.startPostponedEnterTransition()
        }

        /**
         * The position is stored in MediaState first, so that later binds and scrolls use the item
         * that was opened.
         */
        override fun openViewer(view: View, position: Int) {
            MediaState.currentPosition = position
            val photo = view.findViewById<View>(R.id.photo)
            val fragment = fragmentReference.get()
            if (fragment != null) {
                // The exit transition, if set, must be a TransitionSet or this cast throws.
                // Excluding the clicked row keeps it out of the exit animation.
                if (fragment.exitTransition != null) {
                    (fragment.exitTransition as TransitionSet).excludeTarget(view, true)
                }
                // The photo view found inside the clicked row becomes the shared element under its
                // own transition name.
                val extras = FragmentNavigatorExtras(photo to photo.transitionName)
                fragment.findNavController().navigate(
                    R.id.action_resolutionScreen_to_mediaViewPagerFragment,
                    Bundle().apply { putParcelableArrayList("extra_media", ArrayList(media)) },
                    null,
                    extras
                )
            }
        }

        override fun setMedia(media: List<MediaResponse>) {
            this.media = media
        }
    }
}
