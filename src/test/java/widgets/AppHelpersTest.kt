/*
 * Robolectric tests check small app helpers against fakes built inside each test: the main-thread
 * coroutine dispatcher, an action that reads an event store, a loading view's colours, the options
 * dialog's server list, and binder proxies. Each fake is a java.lang.reflect.Proxy, a Canvas
 * subclass or a Binder overriding onTransact, and it records what it receives so the assertions
 * can read those records. Main-looper work is flushed by hand with idle() before any result is
 * read.
 */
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
        // Idles the main looper up to 50 times and sleeps 10 ms after each round until the job
        // completes, which gives the dispatcher about half a second; the assertion runs either
        // way.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); if (job.isCompleted) return@repeat; Thread.sleep(10) }
        assertSame(Looper.getMainLooper().thread, thread)
    }

    private fun kotlinx.coroutines.GlobalScope.launchOn(block: () -> Unit) =
        kotlinx.coroutines.GlobalScope.launch(MainThreadHandler.dispatcher!!) { block() }

    @Test
    fun criticalSectionLoadsTheBatchOfItsContext() {
        val context = TransportContext.builder().setBackendName("cct").build()
        // The empty list is compared by identity, so assertSame proves that execute returns the
        // very object loadBatch gave and not an equal copy.
        val batch = listOf<Any>()
        // The proxy answers only a loadBatch call made with this exact context; every other call
        // yields null, which would fail the assertion below.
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
        // Raw ints passed as measure specs have mode UNSPECIFIED and size 200, and the layout
        // gives the view a 200 by 200 frame to draw into.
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
        // distinct() folds the circles of each draw together, and the result must be exactly green
        // then red, so a third colour or a reversed order fails.
        assertEquals(listOf(view.colorGreen, view.colorRed), colors.distinct())
    }

    @Test
    fun optionsDialogOffersTheTwoServers() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        // show() only commits a fragment transaction; the idle below runs it so that the tag
        // lookup finds the dialog.
        OptionsDialogFragment().show(activity.supportFragmentManager, "options")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("options") as OptionsDialogFragment
        val spinner = dialog.requireView().findViewById<android.widget.Spinner>(R.id.serverSelector)
        assertEquals(2, spinner.adapter.count)
        assertEquals(0, spinner.selectedItemPosition)
    }
}

@RunWith(RobolectricTestRunner::class)
class RemoteProxyTest {
    /** A binder that answers transaction 7 with its argument plus one. */
    private val binder = object : android.os.Binder() {
        override fun onTransact(code: Int, data: android.os.Parcel, reply: android.os.Parcel?, flags: Int): Boolean {
            data.enforceInterface("test.IAdder")
            val value = data.readInt()
            if (code != 7) return false
            // The no-exception header goes first, and the test reads 42 straight from the reply,
            // so transactAndGet must already have consumed this header.
            reply!!.writeNoException()
            reply.writeInt(value + 1)
            return true
        }
    }

    @Test
    fun proxySendsItsTransactionAndReadsTheReply() {
        val proxy = service.rpc.RemoteProxy(binder, "test.IAdder", 1)
        assertSame(binder, proxy.asBinder())
        // The binder enforces the interface token before it reads 41, so newRequestParcel has to
        // write that token itself.
        val request = proxy.newRequestParcel().apply { writeInt(41) }
        val reply = proxy.transactAndGet(7, request)
        assertEquals(42, reply.readInt())
        reply.recycle()
    }
}

@RunWith(RobolectricTestRunner::class)
class MapDelegateProxiesTest {
    /** A renderer's binder that checks the proxy's interface and keeps the codes it is sent. */
    private class Renderer(private val descriptor: String) : android.os.Binder() {
        val calls = mutableListOf<Int>()
        override fun onTransact(code: Int, data: android.os.Parcel, reply: android.os.Parcel?, flags: Int): Boolean {
            // Each proxy must write its own interface descriptor; a mismatch throws out of
            // onTransact and the test fails.
            data.enforceInterface(descriptor)
            calls.add(code)
            reply!!.writeNoException()
            reply.writeStrongBinder(null)
            return true
        }
    }

    @Test
    fun proxiesSendTheirTransactionCodes() {
        val view = Renderer("com.google.android.gms.maps.internal.IMapViewDelegate")
        val viewProxy = app.map.remote.MapViewDelegateProxy(view)
        viewProxy.onCreate(android.os.Bundle())
        viewProxy.onStart()
        viewProxy.onStop()
        assertEquals(null, viewProxy.getView())
        // onCreate, onStart, onStop and getView map to codes 2, 12, 13 and 8, in call order; every
        // reply carries a null binder, which getView reads back as null.
        assertEquals(listOf(2, 12, 13, 8), view.calls)
        val fragment = Renderer("com.google.android.gms.maps.internal.IMapFragmentDelegate")
        val fragmentProxy = app.map.remote.MapFragmentDelegateProxy(fragment)
        fragmentProxy.onStart()
        fragmentProxy.onLowMemory()
        assertEquals(listOf(15, 9), fragment.calls)
    }
}
