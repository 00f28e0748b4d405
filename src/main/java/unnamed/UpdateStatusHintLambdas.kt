package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 文件：UpdateStatusHintLambdas.kt
 * 功能：版本更新状态提示 · 文本 Composable 持有单例
 */
// 版本更新状态提示文本集中存放
internal object UpdateStatusHintLambdas {

    // 检查中文案
    val CheckingLambda: @Composable RowScope.() -> Unit = { // checking 文本
        Text(
            text = "检查中...",
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium, // 中等字重
        )
    }

    // 发现新版本
    val FoundNewVersionLambda: @Composable RowScope.() -> Unit = { // found 文本
        Text(
            text = "发现新版本",
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium, // 中等字重
        )
    }

    // 检查失败
    val CheckFailedLambda: @Composable RowScope.() -> Unit = { // failed 文本
        Text(
            text = "检查失败，点击重试",
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium, // 中等字重
        )
    }
}
