/*
 * Zero-argument function that passes the fixed ColorPickerTab to the callback on every call.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ValueInvoker(
    private val callback: (ColorPickerTab) -> Unit,
    private val argument: ColorPickerTab
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        callback(argument)
    }
}
