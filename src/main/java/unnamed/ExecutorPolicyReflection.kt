/*
 * Looks the method up by reflection once, when the object is first used. The result stays in a
 * field that Java callers can read directly through @JvmField.
 */
package unnamed

import java.lang.reflect.Method
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * Looks up `ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy`; null when the lookup fails.
 */
internal object ExecutorPolicyReflection {

    @JvmField
    val setRemoveOnCancelPolicyMethod: Method? = runCatching {
        ScheduledThreadPoolExecutor::class.java
            .getMethod("setRemoveOnCancelPolicy", Boolean::class.java)
    }.getOrNull()
}
