/*
 * A shared no-argument action that does nothing when invoked.
 */
package unnamed

internal object EmptyActionLambda : () -> Unit {
    override fun invoke() = Unit
}
