/*
 * Feeds the shared VIP status flow into a VipStatusEmitter bound to one view model.
 */
package unnamed

import com.tool.doodle.presentation.screen.vip.OpenVipViewModel
import kotlinx.coroutines.flow.asStateFlow

/**
 * VIP状态观察器，负责监听VIP状态变化
 */
class VipStatusObserver(private val viewModel: OpenVipViewModel) {

    /**
     * 监听VIP状态变化
     */
    suspend fun observeVipStatusChanges() {
        // Collecting a StateFlow never returns normally, so this call suspends until the calling
        // coroutine is cancelled.
        VipStatusStore.vipStatusFlow.asStateFlow().collect(VipStatusEmitter(viewModel))
    }
}
