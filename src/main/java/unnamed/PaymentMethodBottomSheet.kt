/*
 * Builds the payment method picker: a modal bottom sheet that hosts PaymentMethodSheet with the
 * price shown, a card with the plan's name and price, and a selectable row for each method. None
 * of these keeps selection state. The caller holds the chosen method in wxSelected and updates it
 * from onMethodSelected, and confirming goes to onPaymentMethodSelected.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tool.doodle.http.model.GoodsResp

/** 支付方式底部弹窗：选中的套餐、微信/支付宝、确认支付 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentMethodBottomSheet(
    selectedPackage: GoodsResp?,
    wxSelected: Boolean,
    onMethodSelected: (Boolean) -> Unit,
    onPaymentMethodSelected: () -> Unit,
    onDismiss: () -> Unit
) {
    // onDismiss fires when the sheet is swiped down or the scrim is tapped; the caller must stop
    // composing the sheet then for it to go away.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        PaymentMethodSheet(
            goods = selectedPackage,
            wechatSelected = wxSelected,
            onMethodSelected = onMethodSelected,
            onPay = onPaymentMethodSelected,
            showPrice = true
        )
    }
}

/** The plan being paid for: its name, and its price when showPrice. */
@Composable
fun PaymentMethodCardContent(goods: GoodsResp, showPrice: Boolean) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // A plan without a name shows an empty line instead of null.
        Text(text = goods.name ?: "", fontSize = 16.sp, color = MaterialTheme.colorScheme.onSurface)
        if (showPrice) {
            Text(text = goods.price, fontSize = 20.sp, color = MaterialTheme.colorScheme.primary)
        }
    }
}

/**
 * One method row. Tapping the row or its radio button calls the same onClick, and the border turns
 * primary while selected. The icon keeps its drawable's own colours through Color.Unspecified and
 * has no content description; the text beside it names the method.
 */
@Composable
fun PaymentMethodItem(@DrawableRes iconRes: Int, text: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Icon(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.Unspecified)
        // weight(1f) gives the text the free width, which pushes the radio button to the row's
        // end.
        Text(text = text, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface)
        RadioButton(selected = selected, onClick = onClick)
    }
}
