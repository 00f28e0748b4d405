package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 账户按钮预览组件类
 */
object AccountActionButtonsLambdas {
    /**
     * 退出登录按钮内容 lambda 表达式
     *
     * 指定按钮内容为"退出登录"文字，设置字体大小为14sp，字体粗细为Bold
     */
    val logoutButtonLambda: (@Composable RowScope.() -> Unit) = {
        Text(text = "退出登录",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold)
    }

    /**
     * 注销账号按钮内容 lambda 表达式
     *
     * 指定按钮内容为"注销账号"文字，设置字体颜色为MaterialTheme.colorScheme.onSurfaceVariant
     * 设置字体大小为14sp
     */
    val cancelAccountButtonLambda: (@Composable RowScope.() -> Unit) = {
        Text(text = "注销账号",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14.sp)
    }

    /**
     * 确认按钮内容 lambda 表达式
     *
     * 指定按钮内容为"确定"文字，设置字体颜色为MaterialTheme.colorScheme.primary
     */
    val confirmButtonLambda: (@Composable RowScope.() -> Unit) = {
        Text(text = "确定",
            color = MaterialTheme.colorScheme.primary)
    }

    /**
     * 取消按钮内容 lambda 表达式
     *
     * 指定按钮内容为"取消"文字，设置字体颜色为MaterialTheme.colorScheme.onSurfaceVariant
     */
    val cancelButtonLambda: (@Composable RowScope.() -> Unit) = {
        Text(text = "取消",
            color = MaterialTheme.colorScheme.onSurfaceVariant)
    }

    /**
     * 显示确认对话框按钮内容 lambda 表达式
     *
     * 指定按钮内容为"显示确认对话框"文字
     */
    val showConfirmDialogButtonLambda: (@Composable RowScope.() -> Unit) = {
        Text(text = "显示确认对话框")
    }

    /**
     * 确认退出登录对话框 lambda 表达式
     *
     * 用于预览账号操作按钮以及确认对话框
     */
    val confirmLogoutDialogLambda: @Composable () -> Unit = {
        // 创建垂直布局用于排列各个按钮
        Column(modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // 显示退出登录按钮的情况
            AccountActionButtons(
                isLoggedIn = true,
                onLogoutClick = {},
                onCancelAccountClick = {}
            )
            // 不显示退出登录按钮的情况
            AccountActionButtons(
                isLoggedIn = false,
                onLogoutClick = {},
                onCancelAccountClick = {}
            )
            // The flag is wrapped in remember so it survives recomposition. A bare mutableStateOf
            // would be recreated as false on every recomposition, so the click could never keep
            // the dialog open. It starts false, so the dialog is hidden at first. The button sets
            // it to true and onDismiss sets it back to false. Reading value when passing
            // show subscribes this scope, so each change recomposes it and the dialog
            // gets the new value.
            val showConfirmDialog = remember { mutableStateOf(false) }
            // 显示确认对话框按钮
            Button(onClick = { showConfirmDialog.value = true },
                content = showConfirmDialogButtonLambda)
            
            // 显示确认对话框
            ConfirmationDialog(
                show = showConfirmDialog.value,
                title = "确认操作",
                text = "确定要退出登录吗？",
                onConfirm = {},
                onDismiss = { showConfirmDialog.value = false }
            )
        }
    }
}
