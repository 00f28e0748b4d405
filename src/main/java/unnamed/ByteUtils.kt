/*
 * Static byte helpers that compare array ranges, check offset and count bounds, and turn one byte
 * into two hex digits taken from the HexDigits table.
 */
package unnamed

class ByteUtils
{
	companion object {
		@JvmField
		val DEFAULT_CURSOR: DataBuffer.Cursor = DataBuffer.Cursor()

		const val MAGIC_SEED: Int = -1234567890

		@JvmStatic
		fun rangeEquals(bytes: ByteArray, offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
			var i: Int
			i = 0
			while (i < byteCount) {
				if (bytes[offset + i] != other[otherOffset + i]) {
					return false
				}
				i++
			}
			return true
		}

		@JvmStatic
		fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
			// OR-ing offset and byteCount gives a negative value if either one is negative, so a
			// single comparison checks both; size - offset < byteCount avoids adding the two.
			if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
				throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
			}
		}

		@JvmStatic
		fun toHexString(b: Byte): String {
			// Byte -1 gives indices 15 and 15.
			val chars = charArrayOf(HexDigits.chars[b.toInt() shr 4 and 0xf], HexDigits.chars[b.toInt() and 0xf
					])
			return String(chars)
		}
	}
}
