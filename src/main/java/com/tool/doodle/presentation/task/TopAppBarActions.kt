/*
 * Top bar actions: a help icon that sets the shared flag to open the sheet, and a debug overflow
 * menu that lists every reset option. Choosing an option closes the menu, records the option
 * through pendingReset and then calls showResetDialog, in that order, to ask for confirmation.
 */
package com.tool.doodle.presentation.task

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import unnamed.ResetOption
import unnamed.TaskCenterComposables

class TopAppBarActions(
    private val showDialog: MutableState<Boolean>,
    private val pendingReset: (ResetOption) -> Unit,
    private val showResetDialog: () -> Unit
) {

    @Composable
    operator fun RowScope.invoke() {
        // The help callback is remembered per shared flag, so the same instance is reused across
        // recompositions.
        IconButton(onClick = remember(showDialog) { ShowDialogAction(showDialog) }) { TaskCenterComposables.actionIcon() }
        // The menu's open state belongs to this composable and survives recomposition through
        // remember.
        val menuVisible = remember { mutableStateOf(false) }
        IconButton(onClick = ShowDialogAction(menuVisible)) { Icon(Icons.Default.MoreVert, contentDescription = "调试") }
        DropdownMenu(expanded = menuVisible.value, onDismissRequest = DismissDialogAction(menuVisible)) {
            ResetOption.entries.forEach { option ->
                DropdownMenuItem(text = { Text(option.title) }, onClick = {
                    menuVisible.value = false
                    pendingReset(option)
                    showResetDialog()
                })
            }
        }
    }
}
