/*
 * Base for nodes tied to a job's state, whose dispose detaches the node from its job. A state
 * equal to this node is swapped for the empty active state by compare-and-set. Otherwise, if the
 * state exposes a scope, this node's next link is replaced by a removed marker using lock-free
 * retries.
 */
package unnamed

abstract class JobNode : HandlerNode(), Disposable, ScopeOwner {

    override fun getScope(): ActiveJobHandle? = null

    override fun dispose() {
        val owner = job
        while (true) {
            val state = owner.currentState()
            // A state that is not a node is unlinked from only if it is a ScopeOwner with a
            // non-null scope; otherwise dispose does nothing.
            if (state !is JobNode) {
                if (state is ScopeOwner && state.getScope() != null) {
                    // Unlink this node from the job's node list
                    while (true) {
                        val next = nextNode()
                        // A marker already in next means this node was unlinked before, so a
                        // repeated dispose returns at once.
                        if (next is RemovedMarker) return
                        if (next === this) return
                        val nextNode = next as LinkedNode
                        val removedUpdater = LinkedNode.removedUpdater
                        // Reuse the successor's cached marker; if there is none, create it once
                        // and store it.
                        var removed = removedUpdater.get(nextNode) as RemovedMarker?
                        if (removed == null) {
                            removed = RemovedMarker(nextNode)
                            removedUpdater.lazySet(nextNode, removed)
                        }
                        while (true) {
                            val nextUpdater = LinkedNode.nextUpdater
                            // Replacing next with the marker flags this node as removed, and
                            // correctPrev then repairs the successor's back link.
                            if (nextUpdater.compareAndSet(this, next, removed)) {
                                nextNode.correctPrev()
                                return
                            }
                            // If next changed, break to reread it; if it is unchanged, the CAS is
                            // simply retried.
                            if (nextUpdater.get(this) !== next) break
                        }
                    }
                }
                return
            }
            // Some other node is the sole state, so this node is not attached.
            if (state !== this) return
            // This node is the job's only state: swap it for the empty active state
            val emptyState = ACTIVE_EMPTY_STATE
            var swapped = false
            // The swap is retried only while the state is still this node; a changed state goes
            // back to the outer loop.
            do {
                val stateUpdater = JobHandle.stateUpdater
                if (stateUpdater.compareAndSet(owner, state, emptyState)) {
                    swapped = true
                    break
                }
            } while (stateUpdater.get(owner) === state)
            if (swapped) return
        }
    }

    /**
     * Must be set before dispose or toString is called, or the lateinit access throws.
     */
    lateinit var job: JobHandle

    override fun isActive(): Boolean = true

    override fun toString(): String = "${this.javaClass.simpleName}@${ByteBufferFileEncoder.hexAddress(this)}[job@${ByteBufferFileEncoder.hexAddress(job)}]"
}
