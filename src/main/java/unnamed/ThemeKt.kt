/*
 * Builds dark and light Material 3 color schemes from ThemeColors once, when the file is loaded.
 * DoodleTheme picks one of them by its darkTheme flag and paints the host window's system bars to
 * match. It then wraps the content in MaterialTheme with the shared typography and shapes. The
 * window changes run in a SideEffect, so they are applied after each successful composition.
 */
package unnamed

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Dark palette. The inverse roles swap colors: inversePrimary borrows the light primary, and
 * inverseSurface is darkOnSurface. The transparent surface tint gives elevated surfaces no tonal
 * overlay, and the scrim is black at 50% alpha.
 */
val darkScheme: ColorScheme = darkColorScheme(
    primary = ThemeColors.darkPrimary,
    onPrimary = ThemeColors.darkOnPrimary,
    primaryContainer = ThemeColors.darkPrimaryContainer,
    onPrimaryContainer = ThemeColors.darkOnPrimaryContainer,
    inversePrimary = ThemeColors.lightPrimary,
    secondary = ThemeColors.darkSecondary,
    onSecondary = ThemeColors.darkOnSecondary,
    secondaryContainer = ThemeColors.darkSecondaryContainer,
    onSecondaryContainer = ThemeColors.darkOnSecondaryContainer,
    tertiary = ThemeColors.darkTertiary,
    onTertiary = ThemeColors.darkOnTertiary,
    tertiaryContainer = ThemeColors.darkTertiaryContainer,
    onTertiaryContainer = ThemeColors.darkOnTertiaryContainer,
    background = ThemeColors.darkBackground,
    onBackground = ThemeColors.darkOnBackground,
    surface = ThemeColors.darkSurface,
    onSurface = ThemeColors.darkOnSurface,
    surfaceVariant = ThemeColors.darkSurfaceVariant,
    onSurfaceVariant = ThemeColors.darkOnSurfaceVariant,
    surfaceTint = Color.Transparent,
    inverseSurface = ThemeColors.darkOnSurface,
    inverseOnSurface = ThemeColors.darkSurface,
    error = ThemeColors.darkError,
    onError = ThemeColors.darkOnError,
    errorContainer = ThemeColors.darkErrorContainer,
    onErrorContainer = ThemeColors.darkOnErrorContainer,
    outline = ThemeColors.darkOutline,
    outlineVariant = ThemeColors.darkOutlineVariant,
    scrim = Color.Black.copy(alpha = 0.5f)
)

/**
 * Light counterpart with the same role mapping, except that inversePrimary takes the dark primary
 * and the scrim is black at 30% alpha.
 */
val lightScheme: ColorScheme = lightColorScheme(
    primary = ThemeColors.lightPrimary,
    onPrimary = ThemeColors.lightOnPrimary,
    primaryContainer = ThemeColors.lightPrimaryContainer,
    onPrimaryContainer = ThemeColors.lightOnPrimaryContainer,
    inversePrimary = ThemeColors.darkPrimary,
    secondary = ThemeColors.lightSecondary,
    onSecondary = ThemeColors.lightOnSecondary,
    secondaryContainer = ThemeColors.lightSecondaryContainer,
    onSecondaryContainer = ThemeColors.lightOnSecondaryContainer,
    tertiary = ThemeColors.lightTertiary,
    onTertiary = ThemeColors.lightOnTertiary,
    tertiaryContainer = ThemeColors.lightTertiaryContainer,
    onTertiaryContainer = ThemeColors.lightOnTertiaryContainer,
    background = ThemeColors.lightBackground,
    onBackground = ThemeColors.lightOnBackground,
    surface = ThemeColors.lightSurface,
    onSurface = ThemeColors.lightOnSurface,
    surfaceVariant = ThemeColors.lightSurfaceVariant,
    onSurfaceVariant = ThemeColors.lightOnSurfaceVariant,
    surfaceTint = Color.Transparent,
    inverseSurface = ThemeColors.lightOnSurface,
    inverseOnSurface = ThemeColors.lightSurface,
    error = ThemeColors.lightError,
    onError = ThemeColors.lightOnError,
    errorContainer = ThemeColors.lightErrorContainer,
    onErrorContainer = ThemeColors.lightOnErrorContainer,
    outline = ThemeColors.lightOutline,
    outlineVariant = ThemeColors.lightOutlineVariant,
    scrim = Color.Black.copy(alpha = 0.3f)
)

@Composable
fun DoodleTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // The scheme depends only on darkTheme, which defaults to the system setting; no dynamic color
    // is consulted.
    val colorScheme = when {
        darkTheme -> darkScheme
        else -> lightScheme
    }
    val view = LocalView.current
    // Skipped in edit mode, such as layout previews, where there is no real window to style.
    if (!view.isInEditMode) {
        SideEffect {
            // The cast requires the composition to be hosted by an Activity; any other context
            // throws ClassCastException.
            val window = (view.context as Activity).window
            // Both bars take the background color, so they match the screen backdrop.
            window.statusBarColor = colorScheme.background.toArgb()
            window.navigationBarColor = colorScheme.background.toArgb()
            WindowCompat.getInsetsController(window, view).apply {
                // Light bars mean dark icons, which are requested only in the light theme so that
                // icons stay readable on the light background.
                isAppearanceLightStatusBars = !darkTheme
                isAppearanceLightNavigationBars = !darkTheme
            }
        }
    }

    // Typography and shapes come from shared objects and do not change with darkTheme.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = ThemeTypography.typography,
        shapes = AppShapes.shapes,
        content = content
    )
}
