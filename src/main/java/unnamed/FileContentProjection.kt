/*
 * Pairs a data path with its drawing data as one read-only value.
 */
package unnamed

data class FileContentProjection(
    val dataPath: String,
    val drawingData: String,
)
