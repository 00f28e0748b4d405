/*
 * Save status whose defaults mean no save running and no message, error or pending request.
 */
package unnamed

data class SaveState(
    val isSaving: Boolean = false,
    val saveProgress: String = "",
    val saveError: SaveResult? = null,
    val saveSuccess: String? = null,
    val galleryResult: Boolean? = null,
    val pendingSaveRequest: FileInfo? = null
)
