/*
 * Runs under Robolectric with native graphics and a 411 by 891 dp screen, so the decor view really
 * renders into the bitmap. The log, the screenshot and the search line all go to the out
 * directory.
 */
package launch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import app.utils.CoreUtils
import com.daltedor.domain.models.http.ResolutionsRequest
import com.daltedor.ui.MainActivity
import com.google.firebase.FirebaseApp
import data.http.HttpRepository
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.io.PrintStream

/**
 * The start command's launcher (tools/start.sh), not a test: starts MainActivity against the
 * backend stand-in at $VFX_BACKEND, saves a screenshot to out/main-screen.png and the app's log to
 * out/app.log, and searches the fines of a vehicle from the stand-in's data file.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @Test
    fun start() {
        val out = File("out").apply { mkdirs() }
        // Sends the android.util.Log output that Robolectric captures to out/app.log.
        ShadowLog.stream = PrintStream(File(out, "app.log"))
        val app = RuntimeEnvironment.getApplication()
        // Clears any FirebaseApp left in the process so initializeApp registers a fresh default
        // instance.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        app.getSharedPreferences("VideoFixationPref", 0).edit()
            .putString("backend_url", System.getenv("VFX_BACKEND") ?: "http://127.0.0.1:8765/").commit()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Gives the main looper 20 rounds with 50 ms sleeps, about a second, for the first screen
        // to load and lay out. createBitmap throws on a zero width or height.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val found = runBlocking { HttpRepository().resolutions(app, ResolutionsRequest("AA1234BB", "CXX123456")) }
        // Builds one line: the device token, the result code, the brand, and each fine as series,
        // number and amount divided by 100.
        val text = "device ${CoreUtils.getOrCreateVideoToken(app)}: search AA1234BB/CXX123456 -> code ${found.resultCode}, " +
            "${found.vehicleBrand}, fines " + found.resolutions?.joinToString { "${it.series} ${it.num} ${it.amount / 100} UAH" }
        println(text)
        File(out, "search.txt").writeText(text + "\n")
    }
}
