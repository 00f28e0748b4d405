/*
 * Holds the fixed color values of the app's light and dark Material color schemes, along with its
 * type scale. Each light role has a dark field with the same suffix. Each container color has an
 * on-color paired with it for content drawn on top. The fields are plain constants, so changing
 * one changes every screen that uses that role in that scheme.
 */
package unnamed

import androidx.compose.ui.graphics.Color

/** The light and dark palettes [lightScheme] and [darkScheme] are built from. */
object ThemeColors {
    /**
     * Colors are written as 0xAARRGGBB for Compose's Color(Long); every value in this object has
     * the full alpha byte FF, so none is translucent.
     */
    val lightPrimary = Color(0xFF3A5BA9)
    val lightOnPrimary = Color(0xFFFFFFFF)
    val lightPrimaryContainer = Color(0xFFDAE2FF)
    val lightOnPrimaryContainer = Color(0xFF001848)
    val lightSecondary = Color(0xFF585E71)
    val lightOnSecondary = Color(0xFFFFFFFF)
    val lightSecondaryContainer = Color(0xFFDCE2F9)
    val lightOnSecondaryContainer = Color(0xFF151B2C)
    val lightTertiary = Color(0xFF735471)
    val lightOnTertiary = Color(0xFFFFFFFF)
    val lightTertiaryContainer = Color(0xFFFFD6F9)
    val lightOnTertiaryContainer = Color(0xFF2B122B)
    val lightBackground = Color(0xFFF7F8FC)
    val lightOnBackground = Color(0xFF1A1B20)
    val lightSurface = Color(0xFFFFFFFF)
    val lightOnSurface = Color(0xFF1A1B20)
    val lightSurfaceVariant = Color(0xFFE1E2EC)
    val lightOnSurfaceVariant = Color(0xFF44464F)
    val lightError = Color(0xFFBA1A1A)
    val lightOnError = Color(0xFFFFFFFF)
    val lightErrorContainer = Color(0xFFFFDAD6)
    val lightOnErrorContainer = Color(0xFF410002)
    val lightOutline = Color(0xFF757780)
    val lightOutlineVariant = Color(0xFFC5C6D0)

    /**
     * The dark palette repeats the light role names one for one. A role added to one half has no
     * counterpart in the other until it is added there as well.
     */
    val darkPrimary = Color(0xFFB1C5FF)
    val darkOnPrimary = Color(0xFF002C71)
    val darkPrimaryContainer = Color(0xFF1E438F)
    val darkOnPrimaryContainer = Color(0xFFDAE2FF)
    val darkSecondary = Color(0xFFC0C6DC)
    val darkOnSecondary = Color(0xFF2A3042)
    val darkSecondaryContainer = Color(0xFF404659)
    val darkOnSecondaryContainer = Color(0xFFDCE2F9)
    val darkTertiary = Color(0xFFE1BBDC)
    val darkOnTertiary = Color(0xFF422741)
    val darkTertiaryContainer = Color(0xFF5A3D58)
    val darkOnTertiaryContainer = Color(0xFFFFD6F9)
    val darkBackground = Color(0xFF121318)
    val darkOnBackground = Color(0xFFE3E2E9)
    val darkSurface = Color(0xFF1A1B20)
    val darkOnSurface = Color(0xFFE3E2E9)
    val darkSurfaceVariant = Color(0xFF44464F)
    val darkOnSurfaceVariant = Color(0xFFC5C6D0)
    val darkError = Color(0xFFFFB4AB)
    val darkOnError = Color(0xFF690005)
    val darkErrorContainer = Color(0xFF93000A)
    val darkOnErrorContainer = Color(0xFFFFDAD6)
    val darkOutline = Color(0xFF8F9099)
    /**
     * darkOutlineVariant holds the same value as darkSurfaceVariant, and darkOnSurfaceVariant the
     * same value as lightOutlineVariant. They are separate fields, so editing one leaves its twin
     * unchanged.
     */
    val darkOutlineVariant = Color(0xFF44464F)
}

/** The app's type scale: Material 3 defaults. */
object ThemeTypography {
    /**
     * Passing named TextStyle arguments to Typography() would replace single styles, while the
     * styles not named keep their defaults.
     */
    val typography = androidx.compose.material3.Typography()
}
