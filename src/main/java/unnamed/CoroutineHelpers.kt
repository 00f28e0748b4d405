/*
 * Package-level helpers: Java-visible mutable fields, a channel cancel that keeps a consumer
 * failure as the cause, a radix guard, character predicates, and a factory that builds one
 * EffectEnvironment and gives that same instance to every effect handler and to the
 * EffectDispatcher it returns.
 */
package unnamed

import android.content.Context
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * The indent is trimmed and every newline is removed, so the three lines become one unbroken
 * string.
 */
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
  // A null cause means normal completion, so cancel gets no cause; a CancellationException is
  // passed on as it is; any other failure is wrapped with initCause so the original error stays
  // reachable from the cancellation.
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
  // Both ends are inclusive: 2 and 36 pass, while 1 or 37 throws IllegalArgumentException with
  // this message.
  require(radix in 2..36) {
    "radix $radix was not in valid range ${2..36}"
  }
}

/** 效果调度包装 */
fun createEffectDispatcher(
  scope: CoroutineScope, businessContainer: BusinessContainer,
  statePersistence: PenSettingsStore2,
  stateHolder: DoodleHomeStateBridge,
  sideEffect: DoodleHomeStore,
  themeManager: ThemeSyncCoordinator?,
  applicationContext: Context
): EffectDispatcher {
  val environment =
    EffectEnvironment(
      scope = scope,
      business = businessContainer,
      statePersistence = statePersistence,
      effectSink = stateHolder,
      clock = themeManager,
      applicationContext = applicationContext
    )

  // Only GuidanceEffectHandler and UpdateEffectHandler also receive sideEffect; every other
  // handler sees the shared environment alone.
  val handlers = listOf(
    DrawingEffectHandler(environment),
    FileEffectHandler(environment),
    ImageEffectHandler(environment),
    PageEffectHandler(environment),
    SettingsEffectHandler(environment),
    UserEffectHandler(environment),
    OverlayEffectHandler(environment),
    SessionEffectHandler(environment),
    GuidanceEffectHandler(environment, sideEffect),
    UpdateEffectHandler(environment, sideEffect),
    InitializationEffectHandler(environment),
    BackEffectHandler(environment),
    ActionFilter(environment))

  return EffectDispatcher(environment, handlers)
}

/**
 * 比较字符，可忽略大小写
 */
fun Char.equalsIgnoreCaseImpl(other: Char, ignoreCase: Boolean): Boolean =
  if (ignoreCase) {
    // The uppercase forms are compared first, then their lowercase forms, so characters whose
    // uppercase forms differ but whose lowercase forms agree still match.
    uppercaseChar() == other.uppercaseChar() ||
      uppercaseChar().lowercaseChar() == other.uppercaseChar().lowercaseChar()
  } else {
    this == other
  }

/**
 * 判断是否为空白字符
 */
fun Char.isBlank(): Boolean = Character.isWhitespace(this) || Character.isSpaceChar(this)
