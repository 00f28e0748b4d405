package unnamed

/**
 * A job that is not cancelled when one of its children fails.
 */
class NonCancellingParent(parent: Job?) : JobBase(parent) {
    /**
     * Always false, so a failing child never asks this job to cancel.
     */
    override fun shouldCancelParent(cause: Throwable): Boolean = false
}
