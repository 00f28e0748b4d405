/*
 * Checks cancellation, then lets other work on the coroutine's dispatcher run. A dispatcher that
 * needs dispatching receives the continuation through dispatchYield. One reporting itself
 * unconfined through the YieldContext marker instead has the thread's queued unconfined tasks
 * drained in place. With no queue or no dispatched continuation, the call returns without
 * suspending.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * 让出当前线程
 */
suspend fun yield(): Unit = suspendCoroutineUninterceptedOrReturn sc@{ uCont ->
  val context = uCont.context
  // A cancelled coroutine throws here instead of yielding.
  context.ensureActive()
  // Without a dispatched continuation there is nothing to yield to, so it returns at once.
  val cont = uCont.intercepted() as? DispatchedContinuation<*> ?: return@sc Unit
  val dispatcher = cont.dispatcher
  if (dispatcher.isDispatchNeeded(context)) {
    // Every path that hands the continuation off sets the same state and resume mode first.
    cont.state = Unit
    cont.resumeMode = 1
    dispatcher.dispatchYield(context, cont)
    return@sc COROUTINE_SUSPENDED
  }
  // 通过上下文标记检测调度器是否按非受限方式执行
  val yieldContext = YieldContext()
  cont.state = Unit
  cont.resumeMode = 1
  dispatcher.dispatchYield(context + yieldContext, cont)
  // An unconfined dispatcher ran nothing; yield only if unconfined tasks are queued.
  if (!yieldContext.dispatcherWasUnconfined) return@sc COROUTINE_SUSPENDED
  val eventLoop = currentEventLoop()
  val queue = eventLoop.unconfinedQueue
  if (queue == null || queue.isEmpty()) return@sc Unit
  // A loop already in unconfined use queues the continuation instead of running it nested.
  if (eventLoop.shared) {
    cont.state = Unit
    cont.resumeMode = 1
    eventLoop.enqueue(cont)
    return@sc COROUTINE_SUSPENDED
  }
  // Counting this unconfined use keeps useCount above zero, so the loop cannot shut down while
  // draining.
  eventLoop.incrementUseCount(true)
  try {
    // The continuation runs on this thread, then the loop keeps processing queued unconfined tasks
    // until none is left.
    cont.run()
    while (eventLoop.processUnconfinedEvent()) {}
  } catch (e: Throwable) {
    // A failure while running or draining goes to the continuation's fatal-exception handling
    // rather than to the caller.
    cont.handleFatalException(e, null)
  } finally {
    eventLoop.decrementUseCount(true)
  }
  Unit
}
