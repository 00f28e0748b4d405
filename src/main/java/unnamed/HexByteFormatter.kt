/*
 * Formats a number as two lowercase hex digits of its low byte, so 300 gives 2c.
 */
package unnamed

import kotlin.jvm.internal.Lambda

@Suppress("SpellCheckingInspection")
object HexByteFormatter : Lambda<String>(1), (Number) -> String {
    override fun invoke(value: Number): String = "%02x".format(value.toByte())
}
