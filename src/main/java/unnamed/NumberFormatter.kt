package unnamed

import java.math.BigDecimal

object NumberFormatter {
    /** An amount in fen as yuan without trailing zeros: "1990" gives "19.9", "2500" gives "25". */
    @JvmStatic
    fun normalize(fen: String): String =
        BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString()
}
