/*
 * Draws one tab's text, looked up with label(index), and styles it by selection: primary colour
 * and bold when selected, onSurfaceVariant and normal weight otherwise.
 */
package com.tool.doodle.presentation.task

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import unnamed.label

/**
 * Tab label composable for a single tab.
 */
@Composable
fun TabLabelComposable(index: Int, selected: Boolean, colorScheme: ColorScheme) {
    val label = label(index)
    Text(
        text = label,
        color = if (selected) colorScheme.primary else colorScheme.onSurfaceVariant,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
    )
}
