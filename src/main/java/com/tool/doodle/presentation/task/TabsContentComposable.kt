/*
 * Emits one Tab for each value from EnumInts.values(3); clicking a tab calls selectTab with that
 * value, and TabLabelComposable supplies its text.
 */
package com.tool.doodle.presentation.task

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import unnamed.EnumInts

@Composable
fun TabsContentComposable(
    selectedIndex: Int,
    viewModel: TaskCenterViewModel,
    colorScheme: ColorScheme
) {
    // One tab for each of the three tab values
    for (i in EnumInts.values(3)) {
        // This compares raw tab values, not ordinals, so selectedIndex must hold a tab value for
        // any tab to show as selected.
        val selected = selectedIndex == i
        Tab(
            selected = selected,
            onClick = SelectTabAction(i, viewModel),
            text = { TabLabelComposable(index = i, selected = selected, colorScheme = colorScheme) }
        )
    }
}
