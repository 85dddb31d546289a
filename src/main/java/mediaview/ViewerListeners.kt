/*
 * Holds three listeners for the media viewer. One picks the view for the shared-element
 * transition, and one starts the parent's postponed enter transition once Glide finishes a photo,
 * whether it loaded or failed. The third passes video touches to a GestureDetector.
 */
package mediaview

import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.app.SharedElementCallback
import androidx.fragment.app.Fragment
import app.parser.MediaFileSaver
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.daltedor.ui.media.MediaViewPagerFragment
import com.daltedor.ui.media.PhotoFragment
import ua.mvs.vfx.R

/** Maps the shared element to the image of the page shown. */
class TransitionCallback(private val fragment: MediaViewPagerFragment) : SharedElementCallback() {
    override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
        val pager = fragment.viewPager
        // Asks the pager's adapter for the page fragment at index MediaFileSaver.retryCount; if
        // the result is not a Fragment, the mapping is left unchanged.
        val page = pager.adapter?.instantiateItem(pager, MediaFileSaver.retryCount) as? Fragment ?: return
        // A page with no view yet keeps the default mapping.
        val view = page.view ?: return
        // Only the first transition name is remapped, to that page's detailImage.
        sharedElements[names[0]] = view.findViewById(R.id.detailImage)
    }
}

/** Starts the viewer's postponed transition once the photo is loaded or failed. */
class GlideLoadListener(private val fragment: PhotoFragment) : RequestListener<Drawable> {
    private fun ready(): Boolean {
        fragment.parentFragment?.startPostponedEnterTransition()
        // Returning false lets Glide go on to set the image, or the error, on its target.
        return false
    }

    /**
     * A failed load also starts the transition, so the viewer does not stay postponed.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = ready()

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ) = ready()
}

/** Hands the video's touches to its gesture detector. */
class TouchListener(private val detector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        // Returning true consumes every touch, whatever the detector did with it.
        return true
    }
}
