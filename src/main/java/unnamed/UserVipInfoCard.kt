/*
 * Shows the user's name and one status line chosen from login, trial and paid membership state.
 * The status is worked out on each composition from the arguments alone.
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 用户会员信息卡片：用户名与会员/体验会员到期时间 */
@Composable
fun userVipInfoCard(
    userName: String,
    userAvatar: String,
    isVip: Boolean,
    vipExpireDate: String,
    hasEnoughTime: Boolean,
    isLoggedIn: Boolean,
    isTrialVip: Boolean,
    trialExpireTime: Long?
) {
    // Order matters: logged out wins over everything else, and a trial with a known end wins over
    // paid status, so a paid member who is also on a trial sees the trial's end.
    val status = when {
        !isLoggedIn -> "未登录"
        // trialExpireTime is taken as epoch milliseconds and formatted with Locale.CHINA in the
        // device's time zone.
        isTrialVip && trialExpireTime != null ->
            "体验会员，" + SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(trialExpireTime)) + " 到期"
        // A paid member with no expiry text gets the bare status.
        isVip -> if (vipExpireDate.isNotEmpty()) "会员 $vipExpireDate 到期" else "会员"
        else -> "未开通会员"
    }
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // An empty name falls back to a generic label.
            Text(text = userName.ifEmpty { "用户" }, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(text = status, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
