/*
 * Invoked as an extension on RowScope, so it can only be called inside a row's content, where it
 * emits a single Text.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * 引导卡片中文字按钮的内容，显示按钮文字。
 */
private class ToolbarGuideLabel(
    private val text: String,
    private val changedFlags: Int,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(text = text)
    }
}
