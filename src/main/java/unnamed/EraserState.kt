/*
 * Holds the eraser's settings: only a size, which defaults to TextSize.MEDIUM.
 */
package unnamed

data class EraserState(val size: TextSize = TextSize.MEDIUM)
