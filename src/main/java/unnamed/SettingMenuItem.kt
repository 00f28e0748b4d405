package unnamed

/**
 * Only title and onClick are required. By default there is no right text and no badge.
 */
private data class SettingMenuItem(
    val title: String,
    val rightText: String = "",
    val showNewBadge: Boolean = false,
    val onClick: () -> Unit
)
