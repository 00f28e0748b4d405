/*
 * Suspends while it feeds the store's VIP trial snapshots into VipTrialCollector, returning only
 * when that flow completes.
 */
package unnamed

import com.tool.doodle.presentation.ad.core.storage.AdStateStore

class VipStatusObserver2 (
    val store: AdStateStore,
) {
    suspend operator fun invoke() {
        store.observeVipTrialSnapshot().collect(VipTrialCollector)
    }

}
