/*
 * A singleton no-argument lambda that does nothing when invoked.
 */
package unnamed

object UnitLambda : () -> Unit {
    override fun invoke() {}
}
