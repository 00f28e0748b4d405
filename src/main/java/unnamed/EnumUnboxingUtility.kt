package unnamed

/**
 * R8 enum-unboxing helpers: an unboxed enum value is its ordinal plus one (0 stands for null).
 */
object EnumUnboxingUtility {
    /** The unboxed values of an enum with [count] entries, in declaration order: 1..count. */
    fun values(count: Int): IntArray = IntArray(count) { it + 1 }

    fun ordinal(value: Int): Int = value - 1
}
