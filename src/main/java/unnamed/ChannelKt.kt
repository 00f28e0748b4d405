/*
 * Maps a capacity code and an overflow policy to a channel reference. The codes -2, -1, 0 and
 * Int.MAX_VALUE get their own cases, and any other value is used directly as the buffer size.
 */
package unnamed

fun <E> createChannel(i: Int = 0, overflow: ChannelOverflow = ChannelOverflow.SUSPEND): ChannelRef<E> {
    val channel: ChannelRef<E> = when (i) {
        -2 -> if (overflow == ChannelOverflow.SUSPEND) ChannelRef(ChannelDefaults.DEFAULT_BUFFER, null) else OverflowChannelRef(1, overflow, null)
        -1 -> {
            // Code -1 accepts only SUSPEND, and then builds a one-slot channel that drops the
            // oldest element.
            if (overflow != ChannelOverflow.SUSPEND) throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
            OverflowChannelRef(1, ChannelOverflow.DROP_OLDEST, null)
        }
        // With any policy other than SUSPEND, 0 becomes a one-slot overflow channel instead of an
        // unbuffered one.
        0 -> if (overflow == ChannelOverflow.SUSPEND) ChannelRef(0, null) else OverflowChannelRef(1, overflow, null)
        Int.MAX_VALUE -> ChannelRef(Int.MAX_VALUE, null)
        else -> if (overflow == ChannelOverflow.SUSPEND) ChannelRef(i, null) else OverflowChannelRef(i, overflow, null)
    }

    return channel
}
