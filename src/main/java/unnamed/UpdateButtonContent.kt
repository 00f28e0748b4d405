package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 更新按钮内容组件
 *
 * 根据下载状态显示不同的按钮文本
 *
 * @param status 下载状态
 */
@Composable
fun RowScope.UpdateButtonContent(
    status: DownloadState
) {
    // 更新按钮文本
    Text(
        text = when (status) {
            is DownloadState.Failed -> "重新下载"  // 下载失败时显示"重新下载"
            else -> "立即更新"                    // 其他状态显示"立即更新"
        },
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    )
}
