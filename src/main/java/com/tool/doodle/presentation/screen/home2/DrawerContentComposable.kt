/*
 * Renders DrawerContent with a close handler that starts closing drawerState in scope and reports
 * HomeEvent.ToolbarAction.CloseDrawer through callback.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.CoroutineScope
import unnamed.DrawerContent

@Composable
fun DrawerContentComposable(
    scope: CoroutineScope,
    callback: (HomeEvent) -> Unit,
    drawerState: DrawerState
) {
    // A new LaunchCloseDrawerAction is built on every recomposition.
    DrawerContent(
        onCloseDrawer = LaunchCloseDrawerAction(scope, callback, drawerState)
    )
}
