/*
 * Returns the shared cached string, running fallback only while the ref holds null and storing the
 * result for later calls.
 */
package unnamed

import kotlin.jvm.internal.Ref

class LazyStringFallback(
    private val cache: Ref.ObjectRef<String?>,
    private val fallback: () -> String
) : () -> String {
    override fun invoke(): String {
        if (cache.element == null) {
            cache.element = fallback()
        }
        return cache.element!!
    }
}
