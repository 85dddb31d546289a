package testing

import android.content.Context
import app.parser.MediaFileSaver
import app.utils.CoreUtils
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.FirebaseApp
import org.robolectric.RuntimeEnvironment
import vfx.backend.Backend
import java.nio.file.Path
import java.util.UUID

/** Firebase's default app and the backend stand-in, set up for one test. */
object TestSupport {
    private var backend: Backend? = null

    /** One stand-in per test run, on a free port of this machine. */
    @JvmStatic
    @Synchronized
    fun backend(): Backend = backend ?: Backend(0, Path.of("stubs/backend/data.json")).start().also { backend = it }

    /** Runs the main looper until [until] holds, for at most [times] rounds of 30 ms. */
    @JvmStatic
    fun idle(times: Int = 150, until: () -> Boolean) {
        repeat(times) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(30)
        }
    }

    /** Waits for the saved receipt to be handed to a viewer through the app's file provider. */
    @JvmStatic
    fun assertReceiptOpened(activity: android.app.Activity) {
        val shadow = org.robolectric.Shadows.shadowOf(activity)
        idle { shadow.peekNextStartedActivity() != null }
        val viewer = shadow.nextStartedActivity
        org.junit.Assert.assertEquals(android.content.Intent.ACTION_VIEW, viewer.action)
        org.junit.Assert.assertEquals("ua.mvs.vfx.provider", viewer.data!!.authority)
    }

    /** Resets Firebase, points the app at the stand-in and gives the device a fresh token. */
    @JvmStatic
    fun app(): Context {
        backend().reset()
        MediaFileSaver.isLoading = false
        MediaFileSaver.hasPermission = false
        MediaFileSaver.isDownloading = false
        MediaFileSaver.isVisible = false
        MediaFileSaver.forceRefresh = false
        MediaFileSaver.retryCount = 0
        MediaFileSaver.sessionData.clear()
        FirebaseApp.clearInstancesForTest()
        // lifecycle 2.3 keeps its first Application in a static factory; each test has a new one
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // FileProvider keeps its roots (the last test's folders) in a static cache
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.initializeApp(app)
        app.getSharedPreferences("VideoFixationPref", Context.MODE_PRIVATE).edit()
            .putString("backend_url", backend().url()).commit()
        CoreUtils.saveToken(app, UUID.randomUUID().toString())
        return app
    }
}
