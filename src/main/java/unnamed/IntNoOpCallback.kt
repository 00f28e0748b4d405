package unnamed

/**
 * A no-op callback for Int parameters.
 * 
 * Use this when the callback should be ignored.
 */
object IntNoOpCallback : (Int) -> Unit {
    /**
     * As an object, one shared instance serves every caller.
     */
    override fun invoke(value: Int) {
        // No-op: does nothing
    }
}
