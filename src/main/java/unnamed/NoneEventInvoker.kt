/*
 * Zero-argument function that calls the callback with BoardTexture.NONE.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class NoneEventInvoker(private val callback: (BoardTexture) -> Unit) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        callback(BoardTexture.NONE)
    }
}
