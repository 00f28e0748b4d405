/*
 * Shared function objects: one returns its argument unchanged, the other tests two values for
 * equality with ==.
 */
package unnamed

object Callbacks {
    val identity = object : Function1<Any?, Any?> {
        override operator fun invoke(value: Any?): Any? = value
    }

    val equality = object : Function2<Any?, Any?, Boolean> {
        override operator fun invoke(first: Any?, second: Any?): Boolean = first == second
    }
}
