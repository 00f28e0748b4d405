package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

object MainThreadHandler {
    /**
     * Volatile, so a write on one thread is visible to readers on others.
     */
    @Volatile
    private var choreographer: Choreographer? = null

    const val INITIAL_VALUE = 0

    /**
     * runCatching turns a failed handler creation into null instead of failing this object's
     * initialization.
     */
    init {
        // Dispatcher on the main looper; null when the handler cannot be created
        val mainDispatcher = runCatching {
            AsyncHandlerDispatcher(createMainHandler(Looper.getMainLooper()))
        }.getOrNull()
    }

    /**
     * Creates an asynchronous Handler for [looper]: uses Handler.createAsync on API 28 and
     * later, otherwise the hidden async constructor, falling back to a plain Handler.
     */
    @Suppress("deprecation")
    @VisibleForTesting
    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Reflection errors here are not caught in this method and reach the caller.
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            try {
                // The final true asks for an asynchronous handler, whose messages are not held
                // back by sync barriers.
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                ).newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to a plain Handler.
                Handler(looper)
            }
        }
    }
}
