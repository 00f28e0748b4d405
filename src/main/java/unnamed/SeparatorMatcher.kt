/*
 * Function object that returns the separator's characters over an inclusive index range. For
 * example, ", " with 0..0 gives ",".
 */
package unnamed

class SeparatorMatcher(private val separator: CharSequence) : (IntRange) -> CharSequence {
    override fun invoke(range: IntRange): CharSequence = separator.substring(range)
}
