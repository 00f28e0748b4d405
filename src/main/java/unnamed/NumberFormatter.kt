/*
 * Normalizes decimal text for display.
 */
package unnamed

/** Plain number text without trailing zeros ("19.90" gives "19.9", "1990" stays); other text is kept. */
object NumberFormatter {
    @JvmStatic
    fun normalize(value: String): String =
        value.toBigDecimalOrNull()?.let { if (it.signum() == 0) "0" else it.stripTrailingZeros().toPlainString() } ?: value
}
