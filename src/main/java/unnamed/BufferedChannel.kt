/*
 * A channel type that is both a send side and a receive side, with a companion that holds the
 * default buffer size read from a system property.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel

/**
 * Channel 接口，伴生对象提供默认缓冲区大小
 * （读取系统属性 kotlinx.coroutines.channels.defaultBuffer，默认 64）
 *
 */
public interface BufferedChannel<E> : SendChannel<E>, ChannelReceiver<E> {
    public companion object Companion {
        public val DEFAULT_BUFFER: Int = SystemProps.longProperty(
            64,
            1,
            2147483646,
            "kotlinx.coroutines.channels.defaultBuffer"
        ).toInt()
    }
}
