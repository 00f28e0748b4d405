/*
 * No-argument action that does nothing when invoked.
 */
package unnamed

object EmptyAction2 : () -> Unit {
    override fun invoke() {
    }
}
