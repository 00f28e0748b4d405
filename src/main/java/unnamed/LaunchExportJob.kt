/*
 * A no-argument callback that launches a coroutine in the given scope, which runs
 * MultiColorBrushAccessContinuation with the context and result handler.
 */
package unnamed

import android.content.Context
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchExportJob(
    val scope: CoroutineScope,
    val context: Context,
    val onResult: (HomeEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // this is the CoroutineScope of the newly launched coroutine.
            MultiColorBrushAccessContinuation(context, onResult)(this)
        }
    }
}
