/*
 * Describes one settings row: its title, optional right text, a new badge and a click action.
 */
package unnamed

data class SettingMenuItem(
    val title: String,
    val rightText: String = "",
    val showNewBadge: Boolean = false,
    val onClick: () -> Unit
)
