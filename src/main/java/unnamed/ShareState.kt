/*
 * Holds share-sheet state: by default no platform is chosen, the background is kept and the sheet
 * is hidden.
 */
package unnamed

data class ShareState(
    val selectedPlatform: ExportOption? = null,
    val saveWithBackground: Boolean = true,
    val isSheetVisible: Boolean = false
)
