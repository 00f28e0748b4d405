/*
 * Converts a numeric argument into a pen-selection index event; a non-Number argument throws
 * ClassCastException.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class IntCallbackAdapter(val callback: (HomeEvent) -> Unit) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val index = (p1 as Number).toInt()
        callback(HomeEvent.PenSelection.Index(index))
    }
}
