/*
 * Hides the guide dialog by setting the shared visibility state to false.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.runtime.MutableState

class DismissImportGuideAction(
    private val dialogVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dialogVisible.value = false
    }
}
