/*
 * Compresses bytes written to it with a java.util.zip.Deflater and sends the output into a
 * buffered sink around the target buffer. write hands the source's segments to the deflater one at
 * a time and drains all available output after each. flush forces a SYNC_FLUSH so the data written
 * so far can be decompressed. close finishes the stream, ends the deflater and closes the sink,
 * then rethrows the first error.
 */
package unnamed

import java.util.zip.Deflater
import kotlin.math.min

class DeflaterSink(target: Buffer2, deflater: Deflater) : Sink {

    private val sink: BufferedSink = ErrorUtil.buffer(target)
    private val deflater: Deflater = deflater
    private var closed: Boolean = false

    override fun write(source: Buffer2, byteCount: Long) {
        boundaryCheck(source.size, 0L, byteCount)

        var remaining = byteCount
        while (remaining > 0) {
            val head = source.head
            // Takes at most what remains in the head segment; with 10000 bytes left and 8192
            // readable, it writes 8192 in this pass.
            val bytesToWrite = min(remaining, (head!!.limit - head.pos).toLong()).toInt()
            deflater.setInput(head.data, head.pos, bytesToWrite)

            // Output is drained until the deflater needs input, so this segment's bytes are
            // consumed before pos advances past them.
            deflate(force = false)

            source.size -= bytesToWrite.toLong()
            head.pos += bytesToWrite

            // A fully consumed head segment is unlinked from the source and recycled.
            if (head.pos == head.limit) {
                source.head = head.pop()
                head.recycle()
            }

            remaining -= bytesToWrite.toLong()
        }
    }

    @Suppress("LocalVariableName")
    private fun deflate(force: Boolean) {
        val buffer = sink.buffer()

        while (true) {
            val segment = buffer.writableSegment(
                minimumCapacity = 1
            )

            // 8192 - limit is the free space in the tail segment, so the deflater never writes
            // past the segment's array.
            val result = if (force) {
                deflater.deflate(
                    segment.data,
                    segment.limit,
                    8192 - segment.limit,
                    Deflater.SYNC_FLUSH
                )
            } else {
                deflater.deflate(
                    segment.data,
                    segment.limit,
                    8192 - segment.limit
                )
            }

            when {
                result > 0 -> {
                    segment.limit += result
                    buffer.size += result.toLong()
                    sink.emitCompleteSegments()
                }

                // An output segment left empty is returned to the pool rather than left as an
                // empty tail in the buffer.
                deflater.needsInput() -> {
                    if (segment.pos == segment.limit) {
                        buffer.head = segment.pop()
                        segment.recycle()
                    }
                    return
                }
            }
        }
    }

    override fun flush() {
        deflate(true)

        sink.flush()
    }

    override fun close() {
        if (closed) return

        // Only the first error is kept, so every cleanup step still runs even after an earlier one
        // fails.
        var thrown: Throwable? = null

        try {
            deflater.finish()
            deflate(false)
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        // This is set even when an error is pending, so a second close returns at once.
        closed = true

        thrown?.let { throw it }
    }

    override fun timeout(): Timeout = sink.timeout()

    override fun toString(): String = "DeflaterSink($sink)"
}
