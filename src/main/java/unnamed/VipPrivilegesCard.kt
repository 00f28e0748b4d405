/*
 * Renders a card with a heading that depends on the VIP flag and, under it, each privilege's title
 * over its description in a smaller, muted font. The card remembers nothing between calls and
 * shows whatever list it is given.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 会员特权卡片：已启用特权的标题与说明 */
@Composable
fun VipPrivilegesCard(isVip: Boolean, privileges: List<VipPrivilegeConfig>) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // VIP users read "you already have these privileges", others just "membership
            // privileges".
            Text(text = if (isVip) "您已享有以下特权" else "会员特权", fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // Entries appear in list order; an empty list leaves the heading alone.
            privileges.forEach { privilege ->
                Column {
                    Text(text = privilege.title, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Text(text = privilege.description, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
    }
}
