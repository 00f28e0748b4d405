/*
 * Renders a stateless bottom purchase footer: a full-width button whose label, spinner and enabled
 * state come from the selected goods, the renewal flag and the loading flag, followed by a
 * centered agreement notice. The caller owns all inputs and handles both click callbacks, so
 * changing the selection or loading state means recomposing with new arguments.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tool.doodle.http.model.GoodsResp

@Composable
fun PurchaseFooter(
    goods: GoodsResp?,
    isRenewal: Boolean,
    isLoading: Boolean,
    onPurchaseClick: () -> Unit,
    onAgreementClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The background comes before the bottom system-bar inset padding, so it also fills the area
    // behind the navigation bar. The content then sits 16dp above that inset.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Bottom))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // 购买按钮
        Button(
            onClick = onPurchaseClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            enabled = goods != null && !isLoading,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant
            )
        ) {
            // While loading, the button is already disabled by its enabled flag, and a spinner
            // with processing text replaces the price label.
            if (isLoading) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // At 20dp with a 2dp stroke, the spinner fits inside the 50dp-high button next
                    // to the text.
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                    Text(text = "支付处理中...", fontSize = 16.sp, fontWeight = FontWeight.Medium)
                }
            } else {
                // The label is picked in order. With no goods it prompts the user to pick a plan.
                // With renewal it is 续费 plus name and price, so name 月卡 and price 30 give "续费月卡
                // 30". Otherwise it is 开通 plus name and price.
                val buttonText = when {
                    // This case matches the disabled state, since the enabled flag also requires
                    // non-null goods.
                    goods == null -> "请选择套餐"
                    // After the first branch, goods is smart-cast to non-null, so name and price
                    // are read without null checks.
                    isRenewal -> {
                        val operation = if (isRenewal) {
                            "续费"
                        } else {
                            "购买"
                        }
                        "$operation${goods.name} ${goods.price}"
                    }
                    else -> "开通${goods.name} ${goods.price}"
                }

                Text(
                    text = buttonText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        // 协议文本
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The theme color is read here because MaterialTheme is composable-only and can't be
            // accessed inside the non-composable buildAnnotatedString builder.
            val primaryColor = MaterialTheme.colorScheme.primary
            // The clickable modifier covers the whole notice, not just the agreement span, so a
            // tap anywhere on it calls onAgreementClick.
            Text(
                text = buildAnnotatedString {
                    append("注：会员开通后不支持退款，详情查看")
                    // Only the agreement title gets the primary color, which sets it apart from
                    // the gray notice text around it.
                    withStyle(SpanStyle(color = primaryColor)) {
                        append("《示例科技会员协议》")
                    }
                },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.clickable { onAgreementClick() }
            )
        }
    }
}
