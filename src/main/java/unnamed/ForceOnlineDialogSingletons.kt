/*
 * Holds one RowScope composable lambda, exposed as a static field, that draws a white 20dp
 * settings icon, an 8dp gap and white 16sp medium-weight text, for use as a button's row content.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ForceOnlineDialogSingletons {
    @JvmField
    val settingsButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.mipmap.ic_settings),
            contentDescription = "设置",
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "去设置网络",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
