package mediaview

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.daltedor.domain.models.http.MediaResponse
import com.daltedor.ui.media.PhotoFragment
import com.daltedor.ui.media.VideoFragment

/** One page per media item: videos (type 2) play, anything else is a zoomable photo. */
class MediaPagerAdapter(fm: FragmentManager, private val media: List<MediaResponse>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = media.size

    override fun getItem(position: Int): Fragment {
        val item = media[position]
        // a parcelled list has lost its transition names; the adapter's formula rebuilds them
        val transitionName = item.trName?.takeIf { it.isNotEmpty() } ?: "${item.url} $position"
        return (if (item.type == 2) VideoFragment() else PhotoFragment()).apply {
            arguments = bundleOf("photo_media" to item, "photo_transition" to transitionName)
        }
    }
}
