/*
 * Wraps content in DoodleTheme, choosing dark mode from the saved theme setting. The manager
 * defaults to a remembered singleton from the local context. Each new themeStateFlow value
 * recomposes the content, and SYSTEM follows the device dark setting.
 */
package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun DoodleThemeWithManager(
    themeManager: ThemeManager = run {
        val context = LocalContext.current
        remember { ThemeManager.getInstance(context) }
    },
    content: @Composable () -> Unit
) {
    val themeMode by themeManager.themeStateFlow.collectAsState()
    val systemInDarkTheme = isSystemInDarkTheme()
    val darkTheme = when (themeMode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> systemInDarkTheme
    }
    DoodleTheme(darkTheme = darkTheme, content = content)
}
