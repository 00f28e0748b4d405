package com.tool.doodle.presentation.task

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import unnamed.ResetOption
import unnamed.TaskCenterComposables

/**
 * Top bar with a back button, a title, the help action that opens the sheet through
 * isSheetOpen, and the debug menu that picks a reset option and asks to confirm it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TaskCenterTopBar(
    onBack: () -> Unit,
    isSheetOpen: MutableState<Boolean>,
    pendingReset: (ResetOption) -> Unit,
    showResetDialog: () -> Unit
) {
    TopAppBar(
        title = { TaskCenterComposables.title() },
        navigationIcon = { NavigationIconContent(onBack, 0)() },
        actions = { with(TopAppBarActions(isSheetOpen, pendingReset, showResetDialog)) { invoke() } },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface,
            titleContentColor = MaterialTheme.colorScheme.onSurface,
        )
    )
}
