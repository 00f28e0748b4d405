package com.tool.doodle.presentation.task

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import unnamed.ResetOption
import unnamed.TaskCenterComposables

class TopAppBarActions(
    private val showDialog: MutableState<Boolean>,
    private val sortState: MutableState<ResetOption>,
    private val menuVisible: MutableState<Boolean>
) {

    @Composable
    operator fun RowScope.invoke() {
        // Remembered on showDialog, so onClick keeps the same instance across recompositions
        // instead of a new object each time.
        IconButton(onClick = remember(showDialog) { ShowDialogAction(showDialog) }) { TaskCenterComposables.actionIcon() }
    }
}
