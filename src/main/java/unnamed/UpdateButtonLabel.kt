/*
 * Shows the progress label for the update button: the installing text for a Loading state and the
 * downloading text for any other DownloadState.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.UpdateButtonLabel(installState: DownloadState) {
    Text(
        text = when (installState) {
            is DownloadState.Loading -> "安装中..."
            else -> "下载中..."
        },
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    )
}
