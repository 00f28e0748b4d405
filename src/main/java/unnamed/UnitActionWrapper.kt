/*
 * Adapts a no-argument lambda to Function0<Unit>, calling it on invoke.
 */
package unnamed

class UnitActionWrapper(@JvmField val action: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        action()
    }
}
