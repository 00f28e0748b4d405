package unnamed

/**
 * 背景样式枚举
 * NONE = 0, DOT = 1, GRID = 2, LINE = 3
 */
enum class BackgroundPattern(val value: Int) {
    /**
     * value is the stored int, and unknown ints map back to NONE.
     */
    NONE(0),
    DOT(1),
    GRID(2),
    LINE(3)
}

/** The same patterns under the texture callbacks' name (GridSelectAction, NoneEventInvoker). */
typealias BoardTexture = BackgroundPattern
