/*
 * Reacts only to ResetBoard: it launches a coroutine on the environment scope that reads login and
 * VIP status and reports them, with a display name, to the effect sink through onStateChanged.
 * Every other action returns false.
 */
package unnamed

import com.tool.doodle.vip.VipFeatureManager
import kotlinx.coroutines.launch

/**
 * 用户相关效果处理器
 */
class UserEffectHandler(
    private val parent: EffectEnvironment
) : SuspendCondition {

    private val session: BusinessContainer = parent.business
    private val store: AggregateListener = parent.effectSink

    override suspend fun check(effect: EditorAction): Boolean {
        when (effect) {
            is EditorAction.ResetAction.ResetBoard -> {
                // 在协程中执行异步操作
                parent.scope.launch {
                    // Any exception is swallowed, and the user info is then not updated.
                    try {
                        UserSession.getInstance()
                        val isLoggedIn = UserSession.getInstance().isLoggedIn()
                        val isVip = VipFeatureManager.isVip()
                        UserSession.getInstance()
                        // Login is queried a second time here, so the name and the isLoggedIn flag
                        // come from separate reads.
                        val userName = if (UserSession.getInstance().isLoggedIn()) {
                            "用户"
                        } else {
                            ""
                        }
                        store.onStateChanged(userName, isLoggedIn, isVip)
                    } catch (e: Exception) {
                        // 忽略错误
                    }
                }
                // Returns true as soon as the coroutine is launched, before the status has been
                // read.
                return true
            }

            else -> return false
        }
    }
}
