package widgets

import android.os.Looper
import app.mainthread.MainThreadHandler
import app.ui.handlers.ActionHandler
import app.ui.handlers.ResolverHost
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.daltedor.utils.ui.OptionsDialogFragment
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.mvs.vfx.R
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AppHelpersTest {

    @Test
    fun mainThreadDispatcherRunsOnTheMainLooper() {
        var thread: Thread? = null
        val job = kotlinx.coroutines.GlobalScope.launchOn { thread = Thread.currentThread() }
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); if (job.isCompleted) return@repeat; Thread.sleep(10) }
        assertSame(Looper.getMainLooper().thread, thread)
    }

    private fun kotlinx.coroutines.GlobalScope.launchOn(block: () -> Unit) =
        kotlinx.coroutines.GlobalScope.launch(MainThreadHandler.dispatcher!!) { block() }

    @Test
    fun criticalSectionLoadsTheBatchOfItsContext() {
        val context = TransportContext.builder().setBackendName("cct").build()
        val batch = listOf<Any>()
        val store = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventStore::class.java)) { _, method, args ->
            if (method.name == "loadBatch" && args[0] == context) batch else null
        } as EventStore
        val host = object : ResolverHost {
            override val resolver = store
        }
        assertSame(batch, ActionHandler(host, context).execute())
    }

    @Test
    fun loadingViewMarksGoodGreenAndBadRed() {
        val view = com.daltedor.utils.ui.LoadingView(org.robolectric.RuntimeEnvironment.getApplication(), null)
        view.measure(200, 200)
        view.layout(0, 0, 200, 200)
        val colors = mutableListOf<Int>()
        val canvas = object : android.graphics.Canvas() {
            override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: android.graphics.Paint) {
                colors.add(paint.color)
            }
        }
        view.setGood(true)
        view.draw(canvas)
        view.setGood(false)
        view.setBad(true)
        view.draw(canvas)
        assertEquals(listOf(view.colorGreen, view.colorRed), colors.distinct())
    }

    @Test
    fun optionsDialogOffersTheTwoServers() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        OptionsDialogFragment().show(activity.supportFragmentManager, "options")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("options") as OptionsDialogFragment
        val spinner = dialog.requireView().findViewById<android.widget.Spinner>(R.id.serverSelector)
        assertEquals(2, spinner.adapter.count)
        assertEquals(0, spinner.selectedItemPosition)
    }
}
