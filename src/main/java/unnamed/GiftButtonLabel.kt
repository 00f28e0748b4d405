package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CardGiftcard
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 会员推广按钮内容
 * 有 bonusHours 时显示礼物图标+文字，否则显示纯文字
 */
@Composable
private fun RowScope.GiftButtonLabel(bonusHours: Int?) {
    // Only null selects the plain label; 0 still takes the gift branch. For example, bonusHours =
    // 0 renders "立即领取 +0h 体验会员".
    if (bonusHours != null) {
        // The icon has no content description, so accessibility services read only the text beside
        // it.
        Icon(
            imageVector = Icons.Outlined.CardGiftcard,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        // Leaves a 6dp gap between the 18dp icon and the text.
        Spacer(modifier = Modifier.width(6.dp))
        Text("立即领取 +${bonusHours}h 体验会员")
    } else {
        Text("免费做任务")
    }
}
