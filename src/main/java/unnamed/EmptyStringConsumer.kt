/*
 * A shared callback that accepts a string and ignores it.
 */
package unnamed

object EmptyStringConsumer : (String) -> Unit {
    override fun invoke(it: String) {}
}
