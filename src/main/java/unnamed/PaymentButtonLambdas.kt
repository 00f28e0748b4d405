/*
 * Holds the payment confirm button's label as a composable lambda for a Row-scoped button content
 * slot.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 支付方式底部弹窗中确认按钮的内容。
 */
object PaymentButtonLambdas {
    /**
     * Stored as a val, so every caller shares one lambda instance.
     */
    val confirmButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "确认支付",
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
