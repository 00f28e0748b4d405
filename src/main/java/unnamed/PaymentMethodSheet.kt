/*
 * Sheet body for picking one of two payment methods and paying. The caller owns the choice: it
 * passes it in as wechatSelected and receives row clicks through onMethodSelected, while the pay
 * button calls onPay. The column pads its bottom by the system bar inset. The goods card appears
 * only when goods is non-null, and showPrice is forwarded to its content.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tool.doodle.R
import com.tool.doodle.http.model.GoodsResp

/** 支付方式选择表单 - 选择微信/支付宝并支付 */
@Composable
fun PaymentMethodSheet(
  goods: GoodsResp?,
  wechatSelected: Boolean,
  onMethodSelected: (Boolean) -> Unit,
  onPay: () -> Unit,
  showPrice: Boolean
) {
  // 列布局：顶部对齐
  Column(
    modifier =
      Modifier.fillMaxWidth()
        .padding(horizontal = 16.dp)
        .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Bottom)),
    verticalArrangement = Arrangement.Top
  ) {
    // 标题
    Text(
      text = "选择支付方式",
      modifier = Modifier.padding(top = 24.dp, bottom = 16.dp),
      color = MaterialTheme.colorScheme.onSurface,
      fontSize = 18.sp,
      fontWeight = FontWeight.Bold
    )

    // 商品信息卡片
    goods?.let { g ->
      Card(
        modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
        colors =
          CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        shape = RoundedCornerShape(12.dp)
      ) { PaymentMethodCardContent(g, showPrice) }
    }

    // 支付方式标签
    Text(
      text = "支付方式",
      modifier = Modifier.padding(bottom = 12.dp),
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      fontSize = 14.sp,
      fontWeight = FontWeight.Medium
    )

    // 支付方式选项
    PaymentMethodItem(
      iconRes = R.drawable.ic_wechat_pay,
      text = "微信支付",
      selected = wechatSelected,
      onClick = { onMethodSelected(true) }
    )

    // Fixed 12dp gap between the two method rows.
    Spacer(modifier = Modifier.height(12.dp))

    // Selection is the negation of the first row's, so exactly one row is marked at a time:
    // wechatSelected false marks this row.
    PaymentMethodItem(
      iconRes = R.drawable.ic_alipay,
      text = "支付宝",
      selected = !wechatSelected,
      onClick = { onMethodSelected(false) }
    )

    // Gap before the pay button, which stays disabled while goods is null, so onPay cannot fire
    // unless a goods card is shown.
    Spacer(modifier = Modifier.height(24.dp))

    // 支付按钮
    Button(
      onClick = onPay,
      modifier = Modifier.fillMaxWidth().height(50.dp),
      enabled = goods != null,
      shape = RoundedCornerShape(12.dp),
      colors =
        ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
    ) { PaymentButtonLambdas.confirmButtonContent(this) }

    // Bottom spacing below the button, added on top of the system bar inset padding.
    Spacer(modifier = Modifier.height(24.dp))
  }
}
