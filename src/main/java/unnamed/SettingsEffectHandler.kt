package unnamed

/**
 * 缩放控制面板的显示：按“显示缩放控制面板”开关（VIP 功能）决定。
 */
class SettingsEffectHandler(private val environment: EffectEnvironment) : SuspendCondition {
    override suspend fun check(effect: EditorAction): Boolean = when (effect) {
        is EditorAction.PanelAction.UpdateScaleControlPanelVisibility -> {
            environment.statePersistence.saveScaleControlPanelVisible(effect.isVisible)
            environment.effectSink.setScaleControlVisible(environment.statePersistence.isScaleControlPanelVisible())
            true
        }

        is EditorAction.PanelAction.ShowScaleControl,
        is EditorAction.PanelAction.HideScaleControl,
        is EditorAction.PanelAction.ToggleScaleControl -> {
            environment.effectSink.setScaleControlVisible(environment.statePersistence.isScaleControlPanelVisible())
            true
        }

        else -> false
    }
}
