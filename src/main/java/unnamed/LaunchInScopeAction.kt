/*
 * A no-argument callable that, each time it is invoked, starts a coroutine in the given scope that
 * runs checkMultiPageAccess with the stored context and event callback.
 */
package unnamed

import android.content.Context
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchInScopeAction(val scope: CoroutineScope, val context: Context, val onStateChange: (HomeEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        scope.launch {
            checkMultiPageAccess(context,onStateChange)
        }
    }
}
