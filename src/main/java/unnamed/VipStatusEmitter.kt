/*
 * Takes each VIP snapshot it is given and copies it into the view model's state, choosing the
 * title text from both the current state and the snapshot.
 */
package unnamed

import com.tool.doodle.presentation.screen.vip.OpenVipViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * VIP状态发射器，负责处理VIP状态变化事件
 */
class VipStatusEmitter(
    private val viewModel: OpenVipViewModel
) : FlowCollector<VipSnapshot> {

    override suspend fun emit(snapshot: VipSnapshot) {
        val currentState = viewModel.state.value
        // A non-empty discountGoodId keeps the existing title. Otherwise the title is the renew
        // text when payment needs verifying, and the open text when it does not.
        val newTitleText = if (currentState.discountGoodId != null && currentState.discountGoodId.isNotEmpty()) {
            currentState.titleText
        } else if (snapshot.needVerifyPayment) {
            "续费vip"
        } else {
            "开通vip"
        }

        // The expiry text is blanked unless hasEnoughTime is true, while the remaining days, hours
        // and minutes are always copied.
        viewModel.state.update { state ->
            state.copy(
                titleText = newTitleText,
                needVerifyPayment = snapshot.needVerifyPayment,
                remainingDays = snapshot.remainingDays,
                remainingHours = snapshot.remainingHours,
                vipExpiredTimeText = if (snapshot.hasEnoughTime) snapshot.vipExpiredTimeText else "",
                remainingMinutes = snapshot.remainingMinutes
            )
        }
    }
}
