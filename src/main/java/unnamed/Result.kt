package unnamed

import java.io.Serializable

/**
 * Result of an operation: holds either a successful value or a [Failure].
 *
 * @param T The type of the successful value.
 */
class Result<out T>(@JvmField val value: Any?) : Serializable {

    /**
     * Equality is by held value, so two failures are equal when their exceptions are equal.
     */
    override fun equals(other: Any?): Boolean = other is Result<*> && value == other.value

    /**
     * A null success value hashes to 0.
     */
    override fun hashCode(): Int = value?.hashCode() ?: 0

    /**
     * A null success prints "Success(null)", and a failure prints its own "Failure(e)" form.
     */
    override fun toString(): String = if (value is Failure) value.toString() else "Success($value)"

    /**
     * A failed result holding the thrown [exception].
     */
    class Failure(@JvmField val exception: Throwable) : Serializable {

        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception

        override fun hashCode(): Int = exception.hashCode()

        override fun toString(): String = "Failure($exception)"
    }

    companion object {
        /**
         * Returns the exception held by [value] if it is a [Failure], otherwise null.
         */
        @JvmStatic
        fun exceptionOrNull(value: Any?): Throwable? = if (value is Failure) value.exception else null
    }
}
