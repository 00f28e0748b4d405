/*
 * Preset text sizes, each pairing a display label with a dp size and a level.
 */
package unnamed

public enum class TextSize(
    public val label: String,
    public val sizeDp: Float,
    public val level: Int
) {
    EXTRA_SMALL("极小", 6f, 0),
    SMALL("小", 20f, 1),
    MEDIUM("中", 40f, 2),
    LARGE("大", 60f, 3)
}
