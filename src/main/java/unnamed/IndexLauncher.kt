/*
 * Turns an index into launched work: each call starts checkAndSelectColor in the stored scope,
 * passing the stored context and event callback.
 */
package unnamed

import android.content.Context
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class IndexLauncher(
        private val scope: CoroutineScope,
        private val context: Context,
        private val onStateChanged: (HomeEvent) -> Unit
    ) : (Int) -> Unit {
        /**
         * Returns without waiting; each call starts its own coroutine.
         */
        override fun invoke(index: Int) {
            scope.launch {
                checkAndSelectColor(
                    context,
                    index,
                    onStateChanged
                )
            }
        }
    }
