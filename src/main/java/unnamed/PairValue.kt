/*
 * Serializable two-value holder with compact tuple-style formatting.
 */
package unnamed

import java.io.Serializable

/**
 * Wraps two values.
 */
data class PairValue<A, B> (val first: A, val second: B) : Serializable {
    /**
     * Replaces the data-class default, so PairValue(1, "a") prints as (1, a).
     */
    override fun toString(): String = "($first, $second)"
}
