package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A card of menu rows, one per [SettingMenuItem], with dividers between them. */
@Composable
fun SettingMenuSection(items: List<SettingMenuItem>, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier.fillMaxWidth().settingCardStyle(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        items.forEachIndexed { index, item -> SettingMenuItemRow(item, index < items.lastIndex) }
    }
}

/** One menu row: title, optional "new" dot, right-hand text and an arrow; the whole row is the click target. */
@Composable
fun SettingMenuItemRow(item: SettingMenuItem, showDivider: Boolean) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp).clickable(onClick = ActionInvoker(item)).padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = item.title, fontSize = 16.sp, color = MaterialTheme.colorScheme.onBackground)
            if (item.showNewBadge) {
                Spacer(modifier = Modifier.width(6.dp))
                Box(modifier = Modifier.size(8.dp).background(MaterialTheme.colorScheme.error, CircleShape))
            }
            Spacer(modifier = Modifier.weight(1f))
            if (item.rightText.isNotEmpty()) {
                Text(text = item.rightText, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        if (showDivider) HorizontalDivider(modifier = Modifier.padding(horizontal = 20.dp), color = MaterialTheme.colorScheme.outlineVariant)
    }
}

/** A yes/no dialog, shown while [show]; either button (or a tap outside) ends with [onDismiss]. */
@Composable
fun ConfirmationDialog(
    show: Boolean,
    title: String,
    text: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    if (!show) return
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = title) },
        text = { Text(text = text) },
        confirmButton = {
            TextButton(onClick = { onConfirm(); onDismiss() }, content = AccountActionButtonsLambdas.confirmButtonLambda)
        },
        dismissButton = { TextButton(onClick = onDismiss, content = AccountActionButtonsLambdas.cancelButtonLambda) }
    )
}

/** "退出登录" and "注销账号", shown only to a signed-in user. */
@Composable
fun AccountActionButtons(
    isLoggedIn: Boolean,
    onLogoutClick: () -> Unit,
    onCancelAccountClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    if (!isLoggedIn) return
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Button(onClick = onLogoutClick, modifier = Modifier.fillMaxWidth(), content = AccountActionButtonsLambdas.logoutButtonLambda)
        TextButton(onClick = onCancelAccountClick, content = AccountActionButtonsLambdas.cancelAccountButtonLambda)
    }
}
