/*
 * Holds byte content in several arrays without joining them. The superclass gets empty data; the
 * bytes live in segments, located through directory. The first segments.size entries of directory
 * are cumulative end offsets, and the next segments.size entries are each segment's start index
 * inside its array. For example, arrays used from index 2 for 3 bytes and from index 0 for 5 bytes
 * give directory [3, 8, 2, 0] and size 8. Text forms such as base64 and hex copy everything into
 * one ByteString first.
 */
package unnamed

import java.security.MessageDigest

/**
 * An immutable byte string composed of segmented byte array.
 */
class SegmentedByteString(
  @Transient internal val segments: Array<ByteArray>,
  @Transient internal val directory: IntArray,
) : ByteString(EMPTY.data) {

  override fun base64(): String = toByteString().base64()

  /**
   * Each segment feeds limit - pos bytes from its start index, so the digest covers the bytes in
   * order without joining them.
   */
  override fun digest(algorithm: String): ByteString {
    val digestBytes = MessageDigest.getInstance(algorithm).run {
      var pos = 0
      for (s in segments.indices) {
        val segmentPos = directory[segments.size + s]
        val limit = directory[s]
        update(segments[s], segmentPos, limit - pos)
        pos = limit
      }
      digest()
    }
    return digestBytes.toByteString()
  }

  /**
   * The last cumulative end offset is the total length; with no segments this index is -1.
   */
  override fun size(): Int = directory[segments.size - 1]

  override fun hex(): String = toByteString().hex()

  override fun toByteArray(): ByteArray {
    val result = ByteArray(size())
    var resultPos = 0
    var s = 0
    val segmentCount = segments.size
    while (s < segmentCount) {
      val segmentPos = directory[segmentCount + s]
      val nextSegmentOffset = directory[s]
      val segmentSize = nextSegmentOffset - resultPos
      segments[s].copyInto(result, resultPos, segmentPos, segmentPos + segmentSize)
      resultPos += segmentSize
      s++
    }
    return result
  }

  /**
   * With directory [3, 8, 2, 0], pos 5 lies in segment 1, which starts at offset 3 and at index 0,
   * so segments[1][2] is read; directory[segments.size + segment] is that start index.
   */
  override fun getByte(pos: Int): Byte {
    ByteUtils.checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
    val segment = ObjectHelper.segmentIndex(this, pos)
    val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
    val segmentSize = directory[segments.size + segment]
    return segments[segment][pos - segmentOffset + segmentSize]
  }

  override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
    if (offset < 0 || offset > size() - byteCount ||
      otherOffset < 0 || otherOffset > other.size - byteCount
    ) {
      return false
    }
    var offset = offset
    var otherOffset = otherOffset
    val end = offset + byteCount
    var s = ObjectHelper.segmentIndex(this, offset)
    while (offset < end) {
      val segmentOffset = if (s == 0) 0 else directory[s - 1]
      val segmentSize = directory[s] - segmentOffset
      val segmentPos = directory[segments.size + s]

      // A step stops at the end of the range or of the current segment, whichever comes first; the
      // next round moves on to the following segment.
      val stepSize = minOf(end, segmentSize + segmentOffset) - offset
      if (!ByteUtils.rangeEquals(segments[s], offset - segmentOffset + segmentPos, other, otherOffset, stepSize)) {
        return false
      }
      otherOffset += stepSize
      offset += stepSize
      s++
    }
    return true
  }

  /**
   * Compares this string's first otherOffset bytes with other from index 0; equals passes size(),
   * which covers the whole content.
   */
  override fun rangeEquals(other: ByteString, otherOffset: Int): Boolean {
    if (size() - otherOffset < 0) return false
    val end = otherOffset
    var s = ObjectHelper.segmentIndex(this, 0)
    var offset = 0
    var otherOffset = 0
    while (offset < end) {
      val segmentOffset = if (s == 0) 0 else directory[s - 1]
      val segmentSize = directory[s] - segmentOffset
      val segmentPos = directory[segments.size + s]

      val stepSize = minOf(end, segmentSize + segmentOffset) - offset
      if (!other.rangeEquals(otherOffset, segments[s], offset - segmentOffset + segmentPos, stepSize)) {
        return false
      }
      otherOffset += stepSize
      offset += stepSize
      s++
    }
    return true
  }

  override fun equals(other: Any?): Boolean = when {
    other === this -> true
    other is ByteString && other.size() == size() && rangeEquals(other, size()) -> true
    else -> false
  }

  /**
   * The result is cached in hash, with 0 meaning not computed, so content whose hash is 0 is
   * recomputed on every call.
   */
  override fun hashCode(): Int {
    var result = hash
    if (result != 0) return result

    result = 1
    var pos = 0
    for (s in segments.indices) {
      // Here limit holds the segment's start index and segmentPos its cumulative end, so each
      // segment contributes segmentPos - pos bytes.
      val limit = directory[segments.size + s]
      val segmentPos = directory[s]
      val segment = segments[s]

      var i = limit
      val end = segmentPos - pos + limit
      while (i < end) {
        result = 31 * result + segment[i].toInt()
        i++
      }

      pos = segmentPos
    }
    hash = result
    return result
  }

  override fun toAsciiLowercase(): ByteString {
    return toByteString().toAsciiLowercase()
  }

  /**
   * Hands byteCount bytes from the start of this string to buffer, one chunk per segment, and then
   * adds byteCount to the buffer size.
   */
  override fun write(buffer: Buffer, byteCount: Int) {
    var offset = 0
    var s = ObjectHelper.segmentIndex(this, 0)
    while (offset < byteCount) {
      val segmentOffset = if (s == 0) 0 else directory[s - 1]
      val segmentSize = directory[s] - segmentOffset
      val segmentPos = directory[segments.size + s]

      val stepSize = minOf(byteCount, segmentSize + segmentOffset) - offset
      val segmentPos2 = offset - segmentOffset + segmentPos
      val segment = Segment(segments[s], segmentPos2, segmentPos2 + stepSize, true, false)

      // An empty buffer gets a one-node circular list; otherwise the chunk is inserted after
      // head.prev, the tail.
      if (buffer.head == null) {
        segment.prev = segment
        segment.next = segment.prev
        buffer.head = segment.next
      } else {
        buffer.head!!.prev!!.insertAfter(segment)
      }
      offset += stepSize
      s++
    }
    buffer.size += byteCount.toLong()
  }

  private fun toByteString(): ByteString {
    return ByteString(toByteArray())
  }

  override fun toString(): String = toByteString().toString()

  private fun writeReplace(): Any = toByteString()
}
