package unnamed

/**
 * 同意隐私政策后的初始化：记录同意。
 */
class InitializationEffectHandler(private val environment: EffectEnvironment) : SuspendCondition {
    override suspend fun check(effect: EditorAction): Boolean = when (effect) {
        is EditorAction.ToolAction.SelectFillTool -> {
            PreferenceReader.put(environment.applicationContext, "sp_key_agree_privacy_policy", true)
            true
        }

        else -> false
    }
}
