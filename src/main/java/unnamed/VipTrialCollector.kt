/*
 * Copies each snapshot's expiry time into VipStatusStore, or null when the snapshot is null, and
 * then asks the store to refresh.
 */
package unnamed

import com.tool.doodle.presentation.ad.core.storage.VipTrialSnapshot
import kotlinx.coroutines.flow.FlowCollector

object VipTrialCollector: FlowCollector<VipTrialSnapshot?> {
        override suspend fun emit(value: VipTrialSnapshot?) {
            VipStatusStore.trialExpireTimeMillis.value = value?.expireTimeMillis
            VipStatusStore.refresh()
        }
}
