/*
 * Stores the agreement checkbox value and shows the check tip only while it is unchecked.
 */
package com.tool.doodle.presentation.screen.vip

class AgreementCheckedHandler(private val viewModel: OpenVipViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.state.value = viewModel.state.value.copy(agreementChecked = value, checkTip = !value)
    }
}
