package unnamed

import android.content.Context
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

@JvmField
var encodedKey: String = """
    MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec
    1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXU
    UAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB
        """.trimIndent().filter { it != '\n' }

@JvmField
var debugEnabled: Boolean = false

/**
 * 消费结束后取消通道，并保留失败原因
 */
fun cancelConsumed(channel: ReceiveChannel<*>, cause: Throwable?) {
  // Null cancels with no cause; a CancellationException passes through; any other failure is
  // wrapped, keeping the original as its cause.
  val cancellationCause = when (cause) {
    null -> null
    is CancellationException -> cause
    else -> CancellationException("Channel was consumed, consumer had failed").apply { initCause(cause) }
  }
  channel.cancel(cancellationCause)
}

/**
 * 检查进制范围
 */
fun checkRadix(radix: Int) {
  // Digits 0-9 plus 26 letters allow at most base 36.
  require(radix in 2..36) {
    "radix $radix was not in valid range ${2..36}"
  }
}

/** 效果调度包装 */
fun createEffectDispatcher(
  scope: CoroutineScope, businessContainer: BusinessContainer,
  statePersistence: DoodleHomeStateBridge,
  sideEffect: DoodleHomeStore?,
  effectCallbacks: EffectCallbacks?,
  themeManager: ThemeSyncCoordinator?,
  applicationContext: Context
): EffectDispatcher {
  val environment =
    EffectEnvironment(
      scope = scope,
      businessContainer = businessContainer,
      stateHolder = statePersistence,
      sideEffect = sideEffect,
      themeManager = themeManager,
      context = applicationContext
    )

  val handlers = listOf(
    DrawingEffectHandler(environment),
    FileEffectHandler(environment),
    PageEffectHandler(environment),
    SettingsEffectHandler(environment),
    UserEffectHandler(environment),
    OverlayEffectHandler(environment),
    SessionEffectHandler(environment),
    GuidanceEffectHandler(environment, effectCallbacks),
    UpdateEffectHandler(environment, effectCallbacks),
    InitializationEffectHandler(environment),
    BackEffectHandler(environment))

  return EffectDispatcher(environment, handlers)
}

/**
 * 比较字符，可忽略大小写
 */
fun Char.equalsIgnoreCaseImpl(other: Char, ignoreCase: Boolean): Boolean =
  if (ignoreCase) {
    // Checking both upper and lower forms catches characters whose case mapping is not one-to-one.
    uppercaseChar() == other.uppercaseChar() ||
      uppercaseChar().lowercaseChar() == other.uppercaseChar().lowercaseChar()
  } else {
    this == other
  }

/**
 * 处理未捕获的异常
 */
fun handleUncaughtCoroutineException(
  context: CoroutineContext,
  exception: Throwable
) {
  // Every handler sees the exception; one that throws does not stop the rest.
  for (handler in coroutineExceptionHandlers) {
    try {
      handler.handleException(context, exception)
    } catch (t: Throwable) {
      // A handler that rethrows the same exception reports it as is; otherwise the handler's
      // failure is wrapped with the original attached as suppressed.
      val reported = if (exception === t) {
        exception
      } else {
        RuntimeException("Exception while trying to handle coroutine exception", t).also {
          it.addSuppressed(exception)
        }
      }
      val thread = Thread.currentThread()
      thread.uncaughtExceptionHandler.uncaughtException(thread, reported)
    }
  }
  try {
    exception.addSuppressed(DiagnosticCoroutineContextException(context))
  } catch (e: Throwable) {
    // 附加诊断信息失败时忽略
  }
  // The current thread's handler always receives the exception last, after all handlers ran.
  val thread = Thread.currentThread()
  thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
}

/**
 * 判断是否为空白字符
 */
fun Char.isBlank(): Boolean = Character.isWhitespace(this) || Character.isSpaceChar(this)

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
    cont.run()
    while (eventLoop.processUnconfinedEvent()) {}
  } catch (e: Throwable) {
    cont.handleFatalException(e, null)
  } finally {
    eventLoop.decrementUseCount(true)
  }
  Unit
}
