/*
 * Wraps a StreamSource and passes timeout, read and close to it unchanged. Subclasses can override
 * any of these to change one behaviour. toString shows the subclass name and the delegate.
 */
package unnamed

import java.io.IOException

abstract class ForwardingSource(
    @get:JvmName("delegate")
    val delegate: StreamSource
) : StreamSource {
    fun _deprecated_delegate(): StreamSource = delegate

    override fun timeout() = delegate.timeout()

    @Throws(IOException::class)
    override fun read(sink: Buffer2, byteCount: Long) = delegate.read(sink, byteCount)

    @Throws(IOException::class)
    override fun close() = delegate.close()

    override fun toString() = "${javaClass.simpleName}($delegate)"
}
