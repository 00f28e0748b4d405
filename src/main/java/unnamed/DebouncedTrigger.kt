/*
 * Adapter that lets callback-style code run an action held in a Compose State, with the action
 * deferred to the handler's thread.
 */
package unnamed

import android.os.Handler
import androidx.compose.runtime.State

/**
 * 触发时在 Handler 上执行当前动作，其余回调不做处理
 *
 * @param actionState 当前要执行的动作
 */
class DebouncedTrigger(private val handler: Handler, private val actionState: State<() -> Unit>) : ActionCallbacks {
    override fun onInput(text: String) {}
    override fun onShow() {}
    override fun onHide() {}
    override fun onError(message: String) {}

    override fun trigger() {
        // The state is read inside the posted runnable, so the action that runs is the one current
        // when the handler gets to it, not the one current at trigger time.
        handler.post { actionState.value() }
    }
}
