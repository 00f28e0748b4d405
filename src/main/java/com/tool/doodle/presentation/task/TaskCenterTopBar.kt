package com.tool.doodle.presentation.task

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import unnamed.ResetOption
import unnamed.TaskCenterComposables

/**
 * Top bar with a back button, a title and a single action that opens the dialog through
 * showDialog.
 */
@Composable
fun TaskCenterTopBar(
    onNavigateBack: () -> Unit,
    changed: Int,
    showDialog: MutableState<Boolean>,
    sortState: MutableState<ResetOption>,
    menuVisible: MutableState<Boolean>
) {
    TopAppBar(
        title = { TaskCenterComposables.title() },
        navigationIcon = { NavigationIconContent(onNavigateBack, changed)() },
        actions = { with(TopAppBarActions(showDialog, sortState, menuVisible)) { invoke() } },
        colors = TopAppBarDefaults.smallTopAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface,
            titleContentColor = MaterialTheme.colorScheme.onSurface,
        )
    )
}
