/*
 * Answers three start-up effects and returns true for them and false for any other. The two
 * background jobs run on the environment's scope.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 同意隐私政策后的初始化：记录同意；迁移旧版保存的文件。画板视图就绪时恢复自动保存的画板。
 */
class InitializationEffectHandler(private val environment: EffectEnvironment) : SuspendCondition {
    override suspend fun check(effect: EditorAction): Boolean = when (effect) {
        is EditorAction.ToolAction.SelectFillTool -> {
            // The value is kept across launches under sp_key_agree_privacy_policy, and this code
            // only ever writes true.
            PreferenceReader.put(environment.applicationContext, "sp_key_agree_privacy_policy", true)
            true
        }

        // 已同意隐私政策（启动时与同意时）：把旧版内联保存的画板迁入文件存储，并清理旧缩略图缓存
        is EditorAction.ToolAction.SelectEraserTool -> {
            // Runs on the IO dispatcher because the migration reads and writes files.
            environment.scope.launch(Dispatchers.IO) { FileMigrationContinuation(FileMigrationTool(environment.applicationContext))() }
            true
        }

        // 画板视图就绪（首页启动、批注模式结束后重建画布）：恢复暂停或进入批注模式前自动保存的画板
        is EditorAction.StateAction.InitializeBoard -> {
            // Runs on the scope's own dispatcher, and restoreIfAvailable decides whether there is
            // anything to restore.
            environment.scope.launch { environment.business.autoSave.restoreIfAvailable() }
            true
        }

        else -> false
    }
}
