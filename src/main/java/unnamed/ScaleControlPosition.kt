/*
 * Holds an x and a y offset, and both default to 0f.
 */
package unnamed

data class ScaleControlPosition(
    val offsetX: Float = 0f,
    val offsetY: Float = 0f
)
