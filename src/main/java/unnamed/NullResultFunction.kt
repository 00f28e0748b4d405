/*
 * Single-argument function that ignores its input and always returns null, with one shared
 * instance.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class NullResultFunction : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }

    companion object {
        @JvmField
        val instance = NullResultFunction()
    }
}
