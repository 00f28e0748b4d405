/*
 * Holds ZERO, which @JvmField exposes to Java as a plain static field.
 */
package unnamed

class Constants : Comparable<Constants> {
    // 无状态，所有实例相等
    override fun compareTo(other: Constants): Int = 0

    companion object {
        @JvmField
        val ZERO = 0
    }
}
