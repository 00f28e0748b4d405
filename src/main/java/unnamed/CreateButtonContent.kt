/*
 * Fills a submit button's content. While loading it shows a small spinner beside an in-progress
 * label, otherwise only the submit label, both at 16sp medium weight. As a RowScope extension it
 * can only be called inside a Row's content, such as a button's.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 创建按钮内容
 */
@Composable
private fun RowScope.CreateButtonContent(isLoading: Boolean) {
    if (isLoading) {
        // The nested Row centers the spinner and text as one group with 8dp between them.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp
            )
            Text(
                text = "提交中...",
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    } else {
        Text(
            text = "提交",
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
