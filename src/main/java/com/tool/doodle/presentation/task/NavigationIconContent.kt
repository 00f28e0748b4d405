/*
 * Composable back button for the top bar: an icon button that runs onNavigateBack when tapped.
 */
package com.tool.doodle.presentation.task

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import unnamed.TaskCenterComposables

class NavigationIconContent(
    private val onNavigateBack: () -> Unit,
    private val changed: Int
) {

    @Composable
    operator fun invoke() {
        IconButton(onClick = onNavigateBack) { TaskCenterComposables.navigationIcon() }
    }
}
