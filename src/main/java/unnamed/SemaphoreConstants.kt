/*
 * Semaphore settings read once from kotlinx.coroutines system properties, the spin-cycle limit and
 * segment size, plus four Symbol markers naming the permit, taken, broken and cancelled states.
 */
package unnamed

object SemaphoreConstants {
    val maxSpinCycles: Int = CollectionsUtils.getIntSystemProperty("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12)
    val permitState: Symbol = Symbol("PERMIT", 3)
    val takenState: Symbol = Symbol("TAKEN", 3)
    val brokenState: Symbol = Symbol("BROKEN", 3)
    val cancelledState: Symbol = Symbol("CANCELLED", 3)
    val segmentSize: Int = CollectionsUtils.getIntSystemProperty("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12)
}
