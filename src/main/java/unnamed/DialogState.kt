package unnamed

/**
 * 对话框状态
 */
data class DialogState(
    val showPrivacyDialog: Boolean = false,
    val showPermissionDialog: Boolean = false,
    val showClearScreenDialog: Boolean = false,
    val showSaveAndResetDialog: Boolean = false,
    val saveAndResetSuggestedName: String = "",
    val isTransitioning: Boolean = false,
    val showUnsavedWarning: Boolean = false,
    val unsavedWarningTarget: FileInfo? = null,
    val unsavedCurrentFileName: String? = null,
    val showOverlayConfirmDialog: Boolean = false
)
