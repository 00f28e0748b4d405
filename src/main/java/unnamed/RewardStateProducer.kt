/*
 * Loads the first-watch reward state on the IO dispatcher by building a request from the context
 * and asking the task manager, then stores the result, or null on failure, into a Compose
 * produce-state scope.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RewardStateProducer(
    private val context: Context,
    private val showReward: Boolean
) {
    suspend fun produce(scope: ProduceStateScope<FirstWatchRewardState?>) {
        scope.value = withContext(Dispatchers.IO) {
            // Any failure while loading the reward state yields null
            runCatching {
                val request = FirstWatchRequestFactory.create(context)
                TaskManagerHolder.get(context).getFirstWatchRewardState(request, showReward)
            }.getOrNull()
        }
    }
}
