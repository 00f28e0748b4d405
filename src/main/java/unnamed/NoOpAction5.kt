package unnamed

// Callback that does nothing when invoked
object NoOpAction5 : Function0<Unit> {
    /**
     * Ignores the call; fits wherever a () -> Unit is required.
     */
    override fun invoke() {}
}
