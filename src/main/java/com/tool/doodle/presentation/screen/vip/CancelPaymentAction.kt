package com.tool.doodle.presentation.screen.vip

class CancelPaymentAction(private val viewModel: OpenVipViewModel) : () -> Unit {
    override fun invoke() {
        // Cancel only calls clearError and aborts no request here.
        viewModel.clearError()
    }
}
