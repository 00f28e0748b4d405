/*
 * Zero-argument callback that does nothing when it is invoked.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object NoOpAction6 : Lambda<Unit>(0), () -> Unit {
    override fun invoke(){}
}
