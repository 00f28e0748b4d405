package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * Pool of recycled [Segment]s, split into buckets chosen by thread id.
 */
internal object SegmentPool {
  const val MAX_SIZE = 64 * 1024
  val hashBuckets: Array<AtomicReference<Segment?>>
  /** Placed in a bucket while another thread is taking from it. */
  val a = Segment(ByteArray(0), pos = 0, limit = 0, shared = false, owner = false)
  /**
   * Bucket count is the largest power of two not above twice the core count minus one, e.g. 4
   * cores: 7 becomes 4.
   */
  val a_5: Int = ((Runtime.getRuntime().availableProcessors() * 2) - 1).run {
   Integer.highestOneBit(this)
  }

  /**
   * Returns a segment from the current thread's bucket, or a new one if the bucket is empty or in use.
   */
  @JvmStatic
  fun take(): Segment {
    val threadId = Thread.currentThread().id
    // Masking works because the count is a power of two; thread 13 with 4 buckets maps to bucket
    // 1.
    val hash = (threadId and (a_5 - 1L)).toInt()
    val pool = hashBuckets[hash]
    // Swapping in the sentinel locks the bucket; each branch that took the lock puts a real value
    // back.
    val first = pool.getAndSet(a)
    return when {
      first === a -> Segment() // Another thread is using this bucket.
      first == null -> {
        pool.set(null) // Restore the pool to its previous state.
        Segment() // Pool was empty. Create a new segment.
      }

      else -> {
        // Pops the head and unlocks the bucket in one write.
        pool.set(first.next)
        first.next = null
        first.limit = 0
        first
      }
    }
  }

  @JvmStatic
  fun recycle(segment: Segment) {
    // Only unlinked segments may be pooled.
    require(segment.next == null && segment.prev == null)
    if (segment.shared) return

    val threadId = Thread.currentThread().id
    val hash = (threadId and (a_5 - 1L)).toInt()
    val pool = hashBuckets[hash]
    val first = pool.get()

    if (first === a) return
    val firstLimit = first?.limit ?: 0
    // A bucket holds at most 64 KiB, which is eight 8192-byte segments.
    if (firstLimit >= MAX_SIZE) return

    segment.next = first
    segment.pos = 0
    // Running total of pooled bytes, one segment's capacity more than the previous head.
    segment.limit = firstLimit + 8192

    // Retry spurious failures; give up once another thread has changed the bucket.
    while (!pool.compareAndSet(first, segment)) {
      if (pool.get() !== first) {
        segment.next = null
        return
      }
    }
  }
  init {
    hashBuckets = Array(a_5) { AtomicReference() }
  }
}
