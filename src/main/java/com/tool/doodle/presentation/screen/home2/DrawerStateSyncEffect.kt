/*
 * Keeps the screen state's drawer flag in step with the Material DrawerState whenever the drawer's
 * settled value changes, by any means, by sending OpenDrawer or CloseDrawer through callback.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import unnamed.DoodleState

@Composable
fun DrawerStateSyncEffect(
    drawerState: DrawerState,
    state: DoodleState,
    callback: (HomeEvent) -> Unit
) {
    // 监听抽屉状态
    LaunchedEffect(drawerState.currentValue) {
        // 同步抽屉状态
        // 如果抽屉状态与当前状态不一致，通知回调
        val currentOpen = drawerState.currentValue == DrawerValue.Open
        // An event is sent only on a mismatch, so a change that state.drawer.isOpen already
        // reflects sends nothing back.
        if (currentOpen != state.drawer.isOpen) {
            if (currentOpen) {
                callback(HomeEvent.ToolbarAction.OpenDrawer)
            } else {
                callback(HomeEvent.ToolbarAction.CloseDrawer)
            }
        }
    }
}
