/*
 * Lays out the task center's tab row as a lazy list item, padded 16dp from the top, and hands
 * creation of the tabs to TabsContentComposable with the theme's colour scheme. The row gets its
 * highlight position from the ordinal mapping, while each tab compares raw tab values.
 */
package com.tool.doodle.presentation.task

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.EnumInts

@Composable
fun LazyItemScope.TabRowItemComposable(selectedIndex: Int, viewModel: TaskCenterViewModel) {
    val colorScheme = MaterialTheme.colorScheme
    TabRow(
        // selectedIndex is a tab value; its ordinal is the position in the row
        selectedTabIndex = EnumInts.ordinal(selectedIndex),
        modifier = Modifier.padding(top = 16.dp)
    ) {
        TabsContentComposable(selectedIndex = selectedIndex, viewModel = viewModel, colorScheme = colorScheme)
    }
}
