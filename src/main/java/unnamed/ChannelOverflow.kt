package unnamed

/**
 * 通道缓冲区满时的溢出行为
 */
public enum class ChannelOverflow {
    /**
     * 当缓冲区满时，挂起发送者。
     */
    SUSPEND,
    
    /**
     * 当缓冲区满时，删除最早缓冲的元素。
     */
    DROP_OLDEST,
    
    /**
     * 在缓冲区溢出时删除最近缓存的元素。
     */
    DROP_LATEST,
}
