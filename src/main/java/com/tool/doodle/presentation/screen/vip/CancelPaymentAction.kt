package com.tool.doodle.presentation.screen.vip

class CancelPaymentAction(private val viewModel: OpenVipViewModel) : () -> Unit {
    override fun invoke() {
        // Cancel clears the error and closes the sheet; it aborts no request here.
        viewModel.clearError()
        viewModel.state.value = viewModel.state.value.copy(showPaymentSheet = false)
    }
}
