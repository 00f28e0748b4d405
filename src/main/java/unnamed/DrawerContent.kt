/*
 * Drawer body that shows DrawerSettingPanel at full height. It passes the close callback through
 * and applies the caller's modifier before fillMaxHeight.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tool.doodle.presentation.screen.setting.DrawerSettingPanel

/**
 * 抽屉内容组件，包含控制面板内容
 */
@Composable
fun DrawerContent(
    onCloseDrawer: () -> Unit,
    modifier: Modifier = Modifier
) {
    DrawerSettingPanel(
        onCloseDrawer = onCloseDrawer,
        modifier = modifier.fillMaxHeight()
    )
}
