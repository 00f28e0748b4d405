/*
 * A byte chunk in a circular, doubly linked list, with readable bytes between pos and limit. share
 * returns a non-owning view over the same array and marks both segments shared. writeTo moves
 * bytes into an owning sink segment of at most 8192 bytes.
 */
package unnamed

internal class Segment {
    @JvmField val data: ByteArray
    @JvmField var pos: Int = 0
    @JvmField var limit: Int = 0
    @JvmField var shared: Boolean = false
    @JvmField val owner: Boolean

    var next: Segment? = null

    var prev: Segment? = null

    constructor() {
        data = ByteArray(8192)
        owner = true
    }

    constructor(data: ByteArray, pos: Int, limit: Int, shared: Boolean, owner: Boolean) {
        this.data = data
        this.pos = pos
        this.limit = limit
        this.shared = shared
        this.owner = owner
    }

    fun pop(): Segment? {
        // The result is null when this is the only node, since its next then points back to
        // itself.
        val result = if (next !== this) next else null
        prev!!.next = next
        next!!.prev = prev
        next = null
        prev = null
        return result
    }
    fun insertAfter(segment: Segment) {
        segment.prev = this
        segment.next = this.next
        this.next!!.prev = segment
        this.next = segment
    }
    fun share(): Segment {
        shared = true
        return Segment(data, pos, limit, true, false)
    }
    fun writeTo(sink: Segment, byteCount: Int) {
        if (!sink.owner) throw IllegalStateException("only owner can write")
        // If the bytes do not fit after limit, the sink's unread bytes are first shifted to the
        // front. This happens only when the sink is not shared and the total fits in 8192. For
        // example, with pos 8000 and limit 8100, writing 200 bytes moves 100 bytes to index 0, and
        // limit ends at 300.
        if (sink.limit + byteCount > 8192) {
            if (sink.shared) throw IllegalArgumentException()
            if (sink.limit + byteCount - sink.pos > 8192) throw IllegalArgumentException()
            sink.data.copyInto(sink.data, 0, sink.pos, sink.limit)
            sink.limit -= sink.pos
            sink.pos = 0
        }
        this.data.copyInto(sink.data, sink.limit, this.pos, this.pos + byteCount)
        sink.limit += byteCount
        this.pos += byteCount
    }

}
