/*
 * Builds Handlers for a Looper, either plain or asynchronous, and exposes a coroutine dispatcher
 * backed by an async handler on the main looper. The dispatcher is created once, when the object
 * is initialized. Any exception during its creation leaves it null, so callers must handle null.
 * createHandler takes one of three routes by API level.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    /** A coroutine dispatcher on an async handler of the main looper. */
    @JvmField
    val dispatcher: HandlerDispatcher? =
        runCatching {
            createHandler(
                    looper = Looper.getMainLooper(),
                    async = true
                ).asCoroutineDispatcher()
        }.getOrNull()

    // Async handlers skip synchronization barriers; before API 28 the async constructor is hidden
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (async) {
            when {

                // On API 28 and later, the static createAsync factory is looked up by reflection
                // and invoked with a null receiver.
                Build.VERSION.SDK_INT >= 28 -> {
                    val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    method.invoke(null, looper) as Handler
                }
                else -> {
                    val constructor: Constructor<Handler> = try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                        )
                    } catch (e: NoSuchMethodException) {
                        // Without the three-argument constructor, this falls back to an ordinary
                        // synchronous Handler rather than failing.
                        return Handler(looper)
                    }
                    // The arguments are the looper, no callback, and async set to true.
                    constructor.newInstance(looper, null, true)
                }
            }
        } else {
            Handler(looper)
        }
    }
}
