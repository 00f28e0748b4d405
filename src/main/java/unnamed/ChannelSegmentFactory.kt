package unnamed

internal object ChannelSegmentFactory : (Long, ChannelSegment<Any?>) -> ChannelSegment<Any?> {

    /**
     * The new segment shares prev's channel and starts at 0, and prev's channel (a) must be
     * non-null.
     */
    override fun invoke(id: Long, prev: ChannelSegment<Any?>) =
        ChannelSegment<Any?>(id, prev, prev.a!!, 0)

}
