package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * 取消按钮
 */
val cancelButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "取消",
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * 确定按钮
 */
val confirmButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "确定",
        color = MaterialTheme.colorScheme.error
    )
}
