/*
 * A stateless factory that builds the SemaphoreSegment following prev, with the given id.
 */
package unnamed

internal object SemaphoreSegmentFactory : (Long, SemaphoreSegment) -> SemaphoreSegment {
    override operator fun invoke(id: Long, prev: SemaphoreSegment): SemaphoreSegment =
        SemaphoreSegment(id, prev, 0)
}
