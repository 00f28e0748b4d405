/*
 * A function taking an optional Throwable that ignores it and removes the stored runnable from the
 * host view's pending callbacks.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class RemoveCallbackOnDispose(
    val host: CallbackHost,
    callback: TaskRunnable
) : Lambda<UnitValue>(1), SingleArgFunction<Throwable?, UnitValue> {
    val callback: Runnable = callback

    override fun invoke(cause: Throwable?): UnitValue {
        host.view.removeCallbacks(callback)
        return UnitValue.instance
    }
}
