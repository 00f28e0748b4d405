/*
 * Hosts the settings screen and connects its back button to finishing the hosting activity.
 */
package com.tool.doodle.presentation.screen.setting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun SettingActivityContent(activity: SettingActivityCompose) {
    // Keying remember on the activity keeps the same lambda across recompositions.
    val onBack = remember(activity) { { activity.finish() } }
    SettingScreen(onBackClick = onBack)
}
