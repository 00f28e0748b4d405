package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * 文件：OverlayModeConfirmDialogLambdas.kt
 * 功能：切换模式确认对话框 · 按钮文本 Composable 持有单例
 */
// 切换模式确认弹窗 button 相关 lambda 集中存放
internal object OverlayModeConfirmDialogLambdas {

    // 取消按钮文字
    val CancelButtonLambda: @Composable RowScope.() -> Unit = { // cancel 按钮
        Text(
            text = "取消",
            color = MaterialTheme.colorScheme.onSurfaceVariant, // 次要色
        )
    }

    // 确认按钮文字
    val ConfirmButtonLambda: @Composable RowScope.() -> Unit = { // confirm 按钮
        Text(
            text = "确定",
            color = MaterialTheme.colorScheme.primary, // 主色
        )
    }
}
