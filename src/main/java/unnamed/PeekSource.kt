package unnamed

import java.io.IOException

/**
 * Reads upstream's buffered bytes from position pos onward without consuming them.
 */
class PeekSource(private val upstream: BufferedSource) : StreamSource {

    private val buffer = upstream.buffer

    private var segment = buffer.head
    private var segmentPos = segment?.pos ?: -1
    private var pos = 0L
    private var closed = false

    override fun close() {
        closed = true
    }

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        check(!closed) { "closed" }
        // The peek becomes invalid once upstream consumes data, which changes the head segment or
        // its offset.
        check(
            segment == null ||
                segment === buffer.head && segmentPos == buffer.head!!.pos
        ) { "Peek source is invalid because upstream source was used" }

        if (byteCount == 0L) return 0L
        // This asks upstream to buffer at least one byte past pos. Returns -1 when upstream has
        // none.
        if (!upstream.request(pos + 1)) return -1

        // Peek source has its own idea of what segment it's reading from. Detect when it needs to
        // refresh that idea. When we acquire a new segment we must also update segmentPos.
        if (segment == null && buffer.head != null) {
            segment = buffer.head
            segmentPos = buffer.head!!.pos
        }

        // Copies no more than the buffer holds beyond pos.
        val toCopy = byteCount.coerceAtMost(buffer.size - pos)
        buffer.copyTo(pos, sink, toCopy)
        pos += toCopy
        return toCopy
    }

    override fun timeout(): Timeout = upstream.timeout()
}
