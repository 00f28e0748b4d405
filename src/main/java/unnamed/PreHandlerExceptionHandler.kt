/*
 * Coroutine exception handler that, on Android API 26 and 27 only, forwards each exception to the
 * thread's uncaught exception pre-handler, which it finds by reflection. The reflective lookup
 * runs once and its result is cached; on other API levels the exception is not passed on here.
 */
package unnamed

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PreHandlerExceptionHandler : ContextElementBase(CoroutineExceptionHandler), CoroutineExceptionHandler {

    /**
     * Holds this as a not-yet-looked-up marker; afterwards it holds the Method, or null if the
     * lookup failed, so a failure is cached too.
     */
    @Volatile
    private var _preHandler: Any? = this

    override fun handleException(coroutineContext: CoroutineContext, exception: Throwable) {
        val sdk = Build.VERSION.SDK_INT
        // Only API 26 and 27 expose the platform's uncaught exception pre-handler.
        if (26 <= sdk && sdk < 28) {
            val obj = this._preHandler
            val method: Method?
            if (obj !== this) {
                method = obj as Method?
            } else {
                method = try {
                    val declared = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
                    // A method that is not public and static counts as unavailable, because it is
                    // later invoked with a null receiver.
                    if (!Modifier.isPublic(declared.modifiers) || !Modifier.isStatic(declared.modifiers)) {
                        null
                    } else {
                        declared
                    }
                } catch (error: Throwable) {
                    null
                }
                this._preHandler = method
            }
            val invoke = method?.invoke(null)
            // If there is no pre-handler or it is not an UncaughtExceptionHandler, nothing is
            // called.
            val uncaughtExceptionHandler = invoke as? Thread.UncaughtExceptionHandler
            uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), exception)
        }
    }
}
