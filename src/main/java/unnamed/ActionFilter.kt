/*
 * Suspending filter that accepts only the TogglePanel and ResetPanel actions; a ResetPanel calls
 * the listener's cancelAll before returning true.
 */
package unnamed

/**
 * 动作过滤器：匹配面板动作，重置面板时先取消所有任务
 */
class ActionFilter(
    private val listener: EffectEnvironment
) : SuspendCondition {
    override suspend fun check(action: EditorAction): Boolean {
        // Any other action, including other panel actions, gives false.
        return when (action) {
            is EditorAction.PanelAction.TogglePanel -> true
            is EditorAction.PanelAction.ResetPanel -> {
                listener.cancelAll()
                true
            }
            else -> false
        }
    }
}
