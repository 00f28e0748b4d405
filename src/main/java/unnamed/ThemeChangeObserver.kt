/*
 * Coroutine body that passes every theme mode from the view model's device settings to a
 * ThemeCollector. It suspends until collection ends or is cancelled.
 */
package unnamed

import com.tool.doodle.presentation.screen.setting.SettingViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * SettingViewModel.observeThemeChanges 中的协程：收集主题模式并交给 [ThemeCollector] 处理
 */
class ThemeChangeObserver(private val viewModel: SettingViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.deviceSettings.themeModeFlow.collect(ThemeCollector(viewModel))
    }
}
