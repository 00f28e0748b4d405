/*
 * Import progress snapshot; the defaults are a null phase, an empty message and a zero timestamp.
 */
package unnamed

data class ImportProgressState(
    val phase: ImportStatus? = null,
    val message: String = "",
    val timestamp: Long = 0L
)
