/*
 * A (Float) -> Unit function object, so it can stand wherever a float listener is expected, and
 * each call forwards exactly one event.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 把收到的浮点值包装成颜色选择事件后转交给回调。
 */
class HomeStateFloatCallback(
    private val callback: (HomeEvent) -> Unit,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        callback(HomeEvent.ColorEvent.ColorSelection(value))
    }
}
