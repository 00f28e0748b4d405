/*
 * Shows state.overlay.lastError as a long Toast whenever it changes to a non-null message, then
 * sends HomeStateDefault through callback.
 */
package com.tool.doodle.presentation.screen.home2

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import unnamed.DoodleState
import unnamed.HomeStateDefault

/**
 * Toast 显示副作用（自动消失，需要清除状态）
 */
@Composable
fun ShowToastEffect(
    state: DoodleState,
    context: Context,
    callback: (HomeEvent) -> Unit
) {
    // Because the effect is keyed on lastError, an unchanged message is not shown again.
    LaunchedEffect(state.overlay.lastError) {
        state.overlay.lastError?.let { msg ->
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
            callback(HomeStateDefault)
        }
    }
}
