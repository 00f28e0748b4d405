/*
 * Checks the shared-flow settings and builds a SharedFlowImpl. Its buffer holds the replay values
 * plus the extra capacity.
 */
package unnamed

/**
 * SharedFlow 构造函数。
 */
public object SharedFlowFactory {
    internal val noValue: Symbol = Symbol(symbol = "NO_VALUE", type = 3)

    /**
     * 构造一个具有指定配置的[SharedFlowImpl]。
     *
     * @param [replay] 要存储并在新订阅者之间重放的值数量（默认为零）。
     *
     * @param [extraBufferCapacity] 除了[replay]值所需的缓冲区容量之外，额外的缓冲区容量（默认为零）。
     *
     * @param [onBufferOverflow] 缓冲区溢出时的行为，默认值为【SUSPEND】。
     *
     * @throws IllegalArgumentException 如果[replay]或[extraBufferCapacity]为负数，
     *  或两者都为零而[onBufferOverflow]不是【SUSPEND】。
     */
    public fun <T> createSharedFlow(
        replay: Int = 0,
        extraBufferCapacity: Int = 0,
        onBufferOverflow: ChannelOverflow = ChannelOverflow.SUSPEND,
    ): SharedFlowImpl<T> {
        require(value = replay >= 0) { "replay cannot be negative, but was $replay" }
        require(value = extraBufferCapacity >= 0) { "extraBufferCapacity cannot be negative, but was $extraBufferCapacity" }
        // Overflow strategies other than SUSPEND need a buffer to act on, so replay 0 with
        // extraBufferCapacity 0 and, for example, DROP_OLDEST fails here.
        require(value = replay > 0 || extraBufferCapacity > 0 || onBufferOverflow == ChannelOverflow.SUSPEND) { "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy $onBufferOverflow" }
        // For example, replay 2 with extraBufferCapacity 3 gives a capacity of 5. Int.MAX_VALUE
        // plus 1 wraps to a negative number and becomes Int.MAX_VALUE.
        val bufferCapacity0 = replay + extraBufferCapacity
        // 如果bufferCapacity0<0则溢出，将其设置为Int.MAX_VALUE
        val bufferCapacity = if (bufferCapacity0 < 0) Int.MAX_VALUE else bufferCapacity0 // coerce to MAX_VALUE in case of int overflow
        return SharedFlowImpl(
            replay = replay,
            bufferCapacity = bufferCapacity,
            onBufferOverflow = onBufferOverflow
        )
    }
}
