/*
 * Closes the drawer when invoked: the close animation is launched in scope, and the CloseDrawer
 * event is sent right away without waiting for the close to finish.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.material3.DrawerState
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchCloseDrawerAction(
    private val scope: CoroutineScope,
    private val callback: (HomeEvent) -> Unit,
    private val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        scope.launch { drawerState.close() }
        callback(HomeEvent.ToolbarAction.CloseDrawer)
    }
}
