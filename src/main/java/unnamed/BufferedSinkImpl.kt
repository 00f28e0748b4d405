/*
 * Buffers writes in an in-memory Buffer2 and forwards them to the wrapped Sink. Each write appends
 * to the buffer and then pushes only complete segments downstream, so a partial tail waits until
 * emit, flush or close. Most operations begin with check(!closed), which throws
 * IllegalStateException once the sink is closed. close writes whatever remains, closes the
 * underlying sink and reports the first error it met.
 */
package unnamed

import java.nio.ByteBuffer

class BufferedSinkImpl(
    val sink: Sink
) : BufferedSink {

    public override val buffer: Buffer2 = Buffer2()

    public var closed: Boolean = false

    override fun writeShort(s: Int): BufferedSink {
        check(!closed) { "closed" }

        buffer.writeShort(s)
        // emitCompleteSegments both pushes the full segments and returns this for chaining.
        return emitCompleteSegments()
    }

    override fun writeDecimalLong(v: Long): BufferedSink {
        check(!closed) { "closed" }

        buffer.writeDecimalLong(v)
        return emitCompleteSegments()
    }

    /** Returns the number of bytes read. */
    override fun writeAll(source: StreamSource): Long {
        var totalBytesRead = 0L
        while (true) {
            // Requests up to 8192 bytes per read until the source reports -1. Complete segments
            // are emitted after each read, so the buffer does not hold the whole source.
            val readCount = source.read(buffer, 8192L)
            if (readCount == -1L) break
            totalBytesRead += readCount
            emitCompleteSegments()
        }
        return totalBytesRead
    }

    override fun write(source: ByteArray): BufferedSink {
        check(!closed) { "closed" }

        buffer.write(source)
        return emitCompleteSegments()
    }

    override fun writeInt(i: Int): BufferedSink {
        check(!closed) { "closed" }

        buffer.writeInt(i)
        return emitCompleteSegments()
    }

    override fun close() {
        // Repeated calls to close return at once.
        if (closed) return

        // Emit buffered data to the underlying sink. If this fails, we still need
        // to close the sink; otherwise we risk leaking resources.
        var thrown: Throwable? = null
        try {
            if (buffer.size > 0L) {
                sink.write(buffer, buffer.size)
            }
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        // closed is set even when writing or closing failed, so a later close does nothing; the
        // first error caught is rethrown.
        closed = true

        if (thrown != null) throw thrown
    }

    override fun flush() {
        check(!closed) { "closed" }

        // Unlike emitCompleteSegments, flush writes every buffered byte and then flushes the
        // underlying sink.
        if (buffer.size > 0L) {
            sink.write(buffer, buffer.size)
        }
        sink.flush()
    }

    override fun isOpen(): Boolean = !closed

    override fun write(source: ByteString): BufferedSink {
        check(!closed) { "closed" }

        buffer.write(source)
        return emitCompleteSegments()
    }

    override fun writeByte(b: Int): BufferedSink {
        check(!closed) { "closed" }

        buffer.writeByte(b)
        return emitCompleteSegments()
    }

    override fun writeUtf8(string: String): BufferedSink {
        check(!closed) { "closed" }

        buffer.writeUtf8(string)
        return emitCompleteSegments()
    }

    override fun write(
        source: ByteBuffer
    ): Int {
        check(!closed) { "closed" }

        // Returns the number of bytes copied from the ByteBuffer instead of this sink.
        val byteCount = buffer.write(source)
        emitCompleteSegments()
        return byteCount
    }

    override fun emit(): BufferedSink {
        check(!closed) { "closed" }

        val byteCount = buffer.size
        // emit writes all buffered bytes but does not flush the underlying sink.
        if (byteCount > 0L) sink.write(buffer, byteCount)
        return this
    }

    override fun write(
        source: ByteArray,
        offset: Int,
        byteCount: Int
    ): BufferedSink {
        check(!closed) { "closed" }

        buffer.write(source, offset, byteCount)
        return emitCompleteSegments()
    }

    override fun write(source: Buffer2, byteCount: Long) {
        check(!closed) { "closed" }

        buffer.write(source, byteCount)
        emitCompleteSegments()
    }

    override fun emitCompleteSegments(): BufferedSink {
        check(!closed) { "closed" }

        // Only bytes in full segments are counted, so when no segment is full this is 0 and
        // nothing is written.
        val byteCount = buffer.completeSegmentByteCount()
        if (byteCount > 0L) sink.write(buffer, byteCount)
        return this
    }

    override fun writeHexadecimalUnsignedLong(v: Long): BufferedSink {
        check(!closed) { "closed" }

        buffer.writeHexadecimalUnsignedLong(v)
        return emitCompleteSegments()
    }

    override fun timeout(): Timeout = sink.timeout()

    override fun toString() = "buffer($sink)"

}
