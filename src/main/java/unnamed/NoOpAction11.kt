package unnamed

/**
 * Stateless callback for places that require an action but should do nothing.
 */
object NoOpAction11 : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
