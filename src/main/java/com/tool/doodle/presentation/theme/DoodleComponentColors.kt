/*
 * Groups colours by component. Each is a composable getter, so it reads the current theme at the
 * call site and follows theme changes.
 */
package com.tool.doodle.presentation.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Colours of particular components, taken from the current Material colour scheme. */
object DoodleComponentColors {
    object FileList {
        val dialogBackground: Color
            @Composable get() = MaterialTheme.colorScheme.surface
    }
}
