/*
 * Turns each emitted theme mode into a dark or light flag and writes it into the view model's UI
 * state, resolving SYSTEM from the device configuration.
 */
package unnamed

import android.content.res.Configuration
import android.content.res.Resources
import com.tool.doodle.presentation.screen.setting.SettingViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * SettingViewModel.observeThemeChanges 中收集主题模式的回调：按模式算出是否深色并写回界面状态
 */
internal class ThemeCollector(private val viewModel: SettingViewModel) : FlowCollector<ThemeMode> {

    override suspend fun emit(mode: ThemeMode) {
        val isDark = when (mode) {
            ThemeMode.LIGHT -> false
            ThemeMode.DARK -> true
            ThemeMode.SYSTEM -> {
                // Reads the system-wide configuration rather than an activity's. The mask keeps
                // only the night bits, so NIGHT_NO and NIGHT_UNDEFINED both count as light.
                val uiMode = Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                uiMode == Configuration.UI_MODE_NIGHT_YES
            }
        }
        // Only the dark flag in appSettings changes; everything else is copied across.
        viewModel.uiState.value = viewModel.uiState.value.copy(appSettings = viewModel.uiState.value.appSettings.copy(isDark))
        return Unit
    }
}
