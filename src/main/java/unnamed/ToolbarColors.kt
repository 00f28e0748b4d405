package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/**
 * 工具栏颜色
 */
@Composable
@ReadOnlyComposable
internal fun toolbarTextColor(): Color = MaterialTheme.colorScheme.onSurface
