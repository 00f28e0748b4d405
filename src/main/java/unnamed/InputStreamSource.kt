package unnamed

import java.io.IOException
import java.io.InputStream

class InputStreamSource(
    private val input: InputStream,
    private val sourceTimeout: Timeout,
) : StreamSource {

    override fun close() = input.close()

    /**
     * Reads at most `byteCount` bytes from the stream into the tail segment of `sink`.
     * Returns the number of bytes read, or -1 when the stream is exhausted.
     */
    override fun read(sink: Buffer2, byteCount: Long): Long {
        // Zero returns before the sign check, so an empty read never checks the timeout or takes a
        // segment.
        if (byteCount == 0L) return 0L
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }

        return try {
            sourceTimeout.throwIfReached()
            val tail = sink.writableSegment(1)
            // Copy no more than the room left in the tail segment: a limit of 8000 leaves 8192 -
            // 8000 = 192 bytes.
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong())
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy.toInt())
            if (bytesRead == -1) {
                // At end of stream, a tail that holds no bytes is unlinked and recycled, so the
                // sink keeps no empty segment.
                if (tail.pos == tail.limit) {
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                return -1L
            }
            tail.limit += bytesRead
            sink.size += bytesRead
            bytesRead.toLong()
        } catch (e: AssertionError) {
            // Only the Android getsockname AssertionError becomes an IOException; any other
            // AssertionError is rethrown unchanged.
            if (e.isAndroidGetsocknameError) throw IOException(e)
            throw e
        }
    }

    override fun timeout(): Timeout = sourceTimeout

    override fun toString() = "source($input)"
}
