/*
 * Wraps a lambda as a Function0 object that simply calls it.
 */
package unnamed

/**
 * 零参数回调包装器
 */
class NoArgCallbackWrapper(val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
