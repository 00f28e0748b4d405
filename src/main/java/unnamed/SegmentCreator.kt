/*
 * Stateless factory whose result, despite the nullable type, is never null: a new SemaphoreSegment
 * built from p1, p2 and 0.
 */
package unnamed

object SegmentCreator : Function2<Long, SemaphoreSegment?, SemaphoreSegment?> {
    override fun invoke(p1: Long, p2: SemaphoreSegment?): SemaphoreSegment? {
        return SemaphoreSegment(p1, p2, 0)
    }
}
