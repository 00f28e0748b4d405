/*
 * Routes each effect through the handlers in list order; an effect that no handler claims is
 * dropped.
 */
package unnamed

/**
 * 把归约器产生的效果依次交给各处理器，第一个接手的处理器处理它。
 */
class EffectDispatcher(
    val store: EffectEnvironment,
    private val handlers: List<SuspendCondition>,
) {
    init {
        // 处理器再发出的效果也经由这里
        store.effectHandler = { dispatch(it) }
    }

    suspend fun dispatch(effect: EditorAction) {
        for (handler in handlers) {
            if (handler.check(effect)) return
        }
    }

    suspend fun dispatchAll(effects: List<EditorAction>) {
        // Each effect finishes before the next one starts.
        effects.forEach { dispatch(it) }
    }
}
