/*
 * Zero-argument function object that runs the wrapped action on each call.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ThunkInvoker(private val action: () -> Unit) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        action()
    }
}
