/*
 * Answers a suspend check for each EditorAction: ClearMessages and ConfirmExit both call
 * effectSink.onInstall and report true, while any other action returns false with no side effect.
 */
package unnamed

/**
 * 退出：不同意隐私政策或确认退出时结束首页。
 */
class BackEffectHandler(private val environment: EffectEnvironment) : SuspendCondition {
    override suspend fun check(effect: EditorAction): Boolean = when (effect) {
        is EditorAction.MessageAction.ClearMessages,
        is EditorAction.StateAction.ConfirmExit -> {
            // onInstall finishes the activity
            environment.effectSink.onInstall()
            true
        }

        else -> false
    }
}
