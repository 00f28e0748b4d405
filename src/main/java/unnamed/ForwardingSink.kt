/*
 * Base sink that passes close, flush, timeout and write straight to the wrapped sink, so
 * subclasses override only the calls they need to intercept. toString shows the subclass name and
 * the delegate.
 */
package unnamed

import java.io.IOException

abstract class ForwardingSink(private val delegate: Sink) : Sink {

    /**
     * Returns the same delegate as delegate().
     */
    fun _deprecated_delegate(): Sink {
        return this.delegate
    }

    @Throws(IOException::class)
    override fun close() {
        this.delegate.close()
    }

    fun delegate(): Sink {
        return this.delegate
    }

    @Throws(IOException::class)
    override fun flush() {
        this.delegate.flush()
    }

    override fun timeout(): Timeout {
        return this.delegate.timeout()
    }

    override fun toString(): String {
        return this.javaClass.simpleName + "(" + this.delegate + ")"
    }

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        this.delegate.write(source, byteCount)
    }
}
