/*
 * Turns a dark-mode switch into a ThemeMode, applies it to the live theme state and stores its
 * enum name in shared preferences.
 */
package com.tool.doodle.presentation.screen.setting

import unnamed.ThemeMode

class ThemeModeToggleAction(private val viewModel: SettingViewModel) : Function1<Boolean, Unit> {
    override fun invoke(isDark: Boolean) {
        val mode = if (isDark) ThemeMode.DARK else ThemeMode.LIGHT
        val deviceSettings = viewModel.deviceSettings
        deviceSettings.themeMode.value = mode
        // apply() writes to disk in the background without blocking the caller.
        deviceSettings.preferences.edit().putString("theme_mode", mode.name).apply()
    }
}
