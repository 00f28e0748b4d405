/*
 * Recolours the status bar after every successful composition to match the theme background.
 * Because it reads MaterialTheme, a theme switch recomposes it and repaints the bar.
 */
package com.tool.doodle.presentation.screen.setting

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/** Colours the status bar with the current theme's background, with dark icons on a light one. */
@Composable
fun StatusBarEffect() {
    val view = LocalView.current
    val color = MaterialTheme.colorScheme.background
    // Skipped in layout previews, which have no real activity window to change.
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = color.toArgb()
            // Luminance above 0.5 counts as light: white (1.0) gets dark icons, while a near-black
            // background gets light ones.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = color.luminance() > 0.5f
        }
    }
}
