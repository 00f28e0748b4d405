/*
 * Wraps one raw holder so results compare, hash and print by it. Only a Closed holder prints as
 * itself, so a Failed holder prints as Value(Failed).
 */
package unnamed

public class ChannelResult<out T> constructor(private val holder: Any?) {

    override fun equals(other: Any?): Boolean =
        other is ChannelResult<*> && holder == other.holder

    /**
     * A null holder hashes to 0 through Kotlin's null-safe hashCode.
     */
    override fun hashCode(): Int = holder.hashCode()

    override fun toString(): String =
        holder.let { if (it is Closed) it.toString() else "Value($it)" }

    public open class Failed internal constructor() {
        override fun toString(): String = "Failed"
    }

    public class Closed internal constructor(
        @JvmField
        public val cause: Throwable?
    ) : Failed() {
        /**
         * Two Closed values are equal when their causes are equal, including when both are null.
         */
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }

    public companion object {
        @JvmField
        public val FAILED = Failed()
    }
}
