package unnamed

/** The app's theme choice, stored by name in `theme_preferences`/`theme_mode`. */
enum class ThemeMode { LIGHT, DARK, SYSTEM }
