/*
 * Holds the composable lambdas for a file-name bottom sheet as object properties, so each one is
 * created once and the same instance is passed on every recomposition.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.tool.doodle.R

/**
 * Singleton composable lambdas for FileNameBottomSheet
 */
object FileNameBottomSheetSingletons {
    /**
     * Cancel label in the theme's onSurfaceVariant colour; the RowScope receiver lets it fill a
     * button's content slot.
     */
    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "取消",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    val fileNameHintLambda: @Composable () -> Unit = {
        Text(
            text = "请输入文件名",
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
        )
    }

    /**
     * The hint and the clear icon both use onSurfaceVariant at 60% alpha, so they render dimmer
     * than the cancel label.
     */
    val clearIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.xicon),
            contentDescription = "清除",
            tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
        )
    }
}
