/*
 * Shows a consent screen with a title and a scrollable body holding an agreement paragraph and a
 * permission note, and a row of decline and accept buttons. The paragraph is one annotated string.
 * Its tagged spans are the two policy titles, which the click handler maps to web pages opened in
 * a Custom Tab. Both buttons only forward to the caller's onDecline and onAccept callbacks, so the
 * consent decision itself is handled by the caller.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun PrivacyDialogComponentContent(
    context: Context,
    onDecline: () -> Unit,
    onAccept: () -> Unit
) {
    val colorScheme = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography

    // Colors come from the current Material theme, so the link spans follow the active color
    // scheme.
    val agreementText = buildAnnotatedString {
        append("在使用我们的产品和服务前，请您先阅读并同意")

        // The tag strings pushed here must match the cases in the onClick handler below.
        // Otherwise, tapping the title does nothing.
        pushStringAnnotation(tag = "privacy_policy", annotation = "privacy_policy")
        withStyle(
            style = SpanStyle(
                color = colorScheme.primary,
                textDecoration = TextDecoration.None
            )
        ) {
            append("《隐私政策》")
        }
        // This pop closes the annotation, so only the bracketed title is tappable. Without it, the
        // separator and the following text would also carry the privacy_policy tag.
        pop()
        append("、")

        pushStringAnnotation(tag = "user_agreement", annotation = "user_agreement")
        withStyle(
            style = SpanStyle(
                color = colorScheme.primary,
                textDecoration = TextDecoration.None
            )
        ) {
            append("《用户协议》")
        }
        pop()
        append("。我们将严格按照上述协议为您提供服务，保证您的信息安全。\n\n")

        // No annotation is pushed around this permission note, so taps on it match no tag and are
        // ignored. It is drawn smaller and at 70% opacity to set it apart from the agreement text.
        withStyle(
            style = SpanStyle(
                color = colorScheme.onSurface.copy(alpha = 0.7f),
                fontSize = typography.bodySmall.fontSize
            )
        ) {
            append("【权限使用说明】\n")
            append("存储权限（读取/写入外部存储）：\n")
            append("• 收集目的：保存您创作的绘图作品、管理已保存的作品文件、存储应用缓存数据\n")
            append("• 使用方式：首次使用保存功能时弹窗请求您授权，您可选择同意或拒绝\n")
            append("• 使用范围：仅访问应用专属目录及您主动选择的文件，不会扫描或读取其他私密文件")
        }
    }

    // The outer column fills the dialog and stacks the title, body and button row with 12dp gaps.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = "用户协议与隐私政策",
            color = colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = typography.titleMedium
        )

        // Weight 1f gives this body column all height left after the title and button row. Long
        // text then scrolls here instead of pushing the buttons off screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = "欢迎使用电子黑板~",
                color = colorScheme.onSurface,
                style = typography.bodyMedium
            )

            // Clicks return a character offset, and getStringAnnotations(offset, offset) lists the
            // annotations whose range covers that offset. A tap inside either title yields its
            // single tag. A tap anywhere else yields an empty list, so nothing opens.
            ClickableText(
                text = agreementText,
                style = typography.bodyMedium.copy(
                    color = colorScheme.onSurface,
                    lineHeight = typography.bodyMedium.lineHeight * 1.2
                ),
                onClick = { offset ->
                    agreementText.getStringAnnotations(offset, offset).forEach { annotation ->
                        when (annotation.tag) {
                            "privacy_policy" -> {
                                // The page opens with the context passed in by the caller.
                                openUrlInCustomTab(context, PRIVACY_POLICY_URL)
                            }
                            "user_agreement" -> {
                                openUrlInCustomTab(context, USER_AGREEMENT_URL)
                            }
                        }
                    }
                }
            )
        }

        // 按钮行
        androidx.compose.foundation.layout.Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons take weight 1f, so they split the row width equally whatever their
            // label lengths.
            OutlinedButton(
                onClick = onDecline,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = colorScheme.onSurface
                )
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = "不同意并退出")

                    Text(
                        text = "（将使用受限制功能）",
                        style = typography.labelSmall.copy(
                            fontSize = 10.sp,
                            color = colorScheme.onSurface.copy(alpha = 0.7f) // 语义色，降低透明度
                        )
                    )
                }
            }

            // Accepting only calls onAccept. Any saving of consent is the caller's job.
            Button(
                onClick = onAccept,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorScheme.primary
                )
            ) {
                Text("同意并继续")
            }
        }
    }
}

/**
 * These URLs are used only by the click handler above.
 */
private const val PRIVACY_POLICY_URL = "https://app.example/agreement/private_agreement.html"
private const val USER_AGREEMENT_URL = "https://app.example/agreement/user_agreement.html"

// 在 Custom Tab 中打开协议页面
private fun openUrlInCustomTab(context: Context, url: String) {
    // This builds a Custom Tab with default settings and launches the parsed URL from the given
    // context.
    CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
}
