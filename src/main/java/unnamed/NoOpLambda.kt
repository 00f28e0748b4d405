/*
 * A shared, stateless Function0 whose invoke does nothing, reached through its single instance.
 */
package unnamed

private class NoOpLambda : Function0<Unit> {
    companion object {
        val instance = NoOpLambda()
    }

    override fun invoke() {
        // No-op
    }
}
