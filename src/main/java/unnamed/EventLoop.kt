/*
 * Tracks users of a dispatcher loop, with plain uses in the low bits and unconfined uses in the
 * high 32 bits, and runs queued tasks one per processNextEvent call.
 */
package unnamed

abstract class EventLoop : CoroutineDispatcherBase() {
  /**
   * 使用计数，高 32 位记录非受限使用
   */
  var useCount: Long = 0

  /**
   * True once any unconfined use is counted: a single unconfined increment gives 4294967296, while
   * any number of plain uses below that leaves it false.
   */
  val shared: Boolean
    get() = useCount >= 4294967296L

  /**
   * 非受限任务队列
   */
  var unconfinedQueue: LocalQueue<DispatchedTask<*>>? = null

  /**
   * 置位后，计数归零时关闭
   */
  var shutdownRequested = false

  fun incrementUseCount(unconfined: Boolean = false) {
    useCount += if (unconfined) 4294967296L else 1L
    if (!unconfined) shutdownRequested = true
  }

  fun decrementUseCount(unconfined: Boolean = false) {
    val delta = if (unconfined) 4294967296L else 1L
    useCount -= delta
    // Shutdown runs only when the count reaches zero or below and a plain increment has already
    // set the flag.
    if (useCount > 0) return
    if (shutdownRequested) {
      shutdown()
    }
  }

  final override fun limitedParallelism(parallelism: Int): CoroutineDispatcherBase {
    parallelism.checkParallelism()
    return this
  }

  fun enqueue(task: DispatchedTask<*>) {
    val queue = unconfinedQueue ?: LocalQueue<DispatchedTask<*>>().also { unconfinedQueue = it }
    queue.addLast(task)
  }

  open fun processNextEvent(): Long {
    // Long.MAX_VALUE means no task ran; 0 means exactly one task ran.
    if (!processUnconfinedEvent()) return Long.MAX_VALUE
    return 0
  }

  fun processUnconfinedEvent(): Boolean {
    val queue = unconfinedQueue ?: return false
    val task = if (queue.isEmpty()) null else queue.removeFirst()
    if (task == null) return false
    task.run()
    return true
  }

  open fun shutdown() {}
}
