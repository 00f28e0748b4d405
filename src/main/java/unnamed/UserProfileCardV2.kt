/*
 * Renders a centered profile header with a 60 dp avatar, a name line and, for logged-in VIP users,
 * a small badge. When logged in, the avatar is a platform ImageView hosted in AndroidView and
 * filled by loadImage from userInfo.avatar. When logged out, a bundled drawable replaces it and a
 * fixed label replaces the nickname. The column accepts taps only while logged out, so
 * onProfileClick is reachable only from that state.
 */
package unnamed

import com.tool.doodle.R

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun UserProfileCardV2(
    userInfo: UserInfo,
    vipStatus: VipStatus,
    isLoggedIn: Boolean,
    onProfileClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Keyed on userInfo.avatar, so the value is recomputed only when the avatar changes; both the
    // key block and the loadImage calls read this one value.
    val ambientAvatar = remember(userInfo.avatar) {
        userInfo.avatar
    }
    


    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = !isLoggedIn) {
                onProfileClick()
            }
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isLoggedIn) {
            // Recreate the image view whenever the avatar changes
            key(ambientAvatar) {
                // The factory builds the view and loads the avatar; update also runs right after
                // creation and on later recompositions, so loadImage can be called more than once
                // for the same avatar.
                AndroidView(
                    factory = { context ->
                        val res = ImageView(context).apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                        loadImage(res, ambientAvatar)
                        res
                    },
                    modifier = Modifier.size(60.dp),
                    update = {
                        loadImage(it, ambientAvatar)
                    }
                )
            }
        } else {
            // The logged-out avatar is clipped to a circle here, while the logged-in ImageView
            // gets no clip modifier in this code.
            androidx.compose.foundation.Image(
                painter = painterResource(id = R.drawable.ic_default_avatar),
                contentDescription = "头像",
                modifier = Modifier
                    .size(60.dp)
                    .clip(CircleShape),
                contentScale = androidx.compose.ui.layout.ContentScale.Crop
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            val displayName = if (isLoggedIn) userInfo.nickname else "登录"
            Text(
                text = displayName,
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            // The spacer sits inside the condition, so non-VIP or logged-out users get no trailing
            // gap after the name.
            if (isLoggedIn && vipStatus.isVip) {
                Spacer(modifier = Modifier.width(8.dp))
                // Colors are inverted for the badge: a primary-colored rounded fill with text in
                // the background color.
                Text(
                    text = vipStatus.displayText,
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(4.dp))
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    color = MaterialTheme.colorScheme.background,
                    fontSize = 6.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
