/*
 * A String callback whose invoke ignores its argument and does nothing.
 */
package unnamed

class EmptyStringConsumer2 : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
