package unnamed

/**
 * The switches of the settings screen and the drawer as they are shown; each is stored under its own key
 * (ServiceLocator's settings classes) and read back from there.
 */
data class AppSettings(
    val darkMode: Boolean = false,
    val toolbarAutoHide: Boolean = false,
    val toolbarAutoHideDelaySeconds: Int = GuideSettings.DEFAULT_AUTO_HIDE_DELAY_SECONDS,
    val scaleControlPanelVisible: Boolean = false,
    val landscapeLocked: Boolean = false,
    val clearScreenShowConfirmDialog: Boolean = true,
    val overlayModeShowConfirmDialog: Boolean = true
)
