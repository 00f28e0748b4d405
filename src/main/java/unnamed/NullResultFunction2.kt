/*
 * Function object that ignores the given throwable and always returns null.
 */
package unnamed

object NullResultFunction2 : (Throwable) -> Nothing? {
    override fun invoke(th: Throwable): Nothing? {
        return null
    }
}
