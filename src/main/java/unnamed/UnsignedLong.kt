/*
 * Wraps a Long whose bits are read as unsigned 64-bit, ordered and printed in unsigned terms.
 */
package unnamed

class UnsignedLong(val `value`: Long) : Comparable<UnsignedLong>
    {
    public override operator fun compareTo(other: UnsignedLong): Int
    {
        val value = other.value
        // Flipping the sign bit maps unsigned order onto signed order, e.g. -1 becomes
        // Long.MAX_VALUE and sorts above 0.
        val thisSigned = this.value xor Long.MIN_VALUE
        val otherSigned = value xor Long.MIN_VALUE
        return thisSigned.compareTo(otherSigned)
    }

    public override fun equals(other: Any?): Boolean
    {
        if (other is UnsignedLong)
        {
            return value == other.value
        }
        return false
    }

    public override fun hashCode(): Int
    {
        return value.hashCode()
    }

    public override fun toString(): String
    {
        val a = value

        if (a >= 0L) return a.toString()

        // Shifting with ushr first makes the division unsigned; the estimate can be one short, so
        // a remainder of 10 or more carries.
        val quotient = (a ushr 1) / 10 shl 1
        val remainder = a - quotient * 10
        return if (remainder >= 10) (quotient + 1).toString() + (remainder - 10).toString() else quotient.toString() + remainder.toString()

    }
}
