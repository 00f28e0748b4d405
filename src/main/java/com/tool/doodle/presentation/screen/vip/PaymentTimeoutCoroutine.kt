/*
 * Waits two minutes, then resets paymentState to a default LoadingState, clears the pending order
 * and reports a timeout; cancelling during the delay skips all of it.
 */
package com.tool.doodle.presentation.screen.vip

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import unnamed.LoadingState

class PaymentTimeoutCoroutine(private val viewModel: OpenVipViewModel) {

    suspend fun execute() {
        // 2分钟超时
        delay(120_000)

        viewModel.state.update {
            it.copy(paymentState = LoadingState(), pendingOrder = null)
        }

        viewModel.callback?.onPayFailed("支付超时，请重新发起支付")
    }
}
