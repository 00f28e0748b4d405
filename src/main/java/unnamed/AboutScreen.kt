/*
 * Lays out the about screen as a scrolling column under a fixed top bar. The version text comes
 * from the about view model's state flow. The update row's status and both update actions arrive
 * as parameters, so the caller owns checking and downloading. The agreement line is one annotated
 * string with tagged link spans. It is handed, together with the context, to
 * AgreementClickHandler, which receives the tapped character offset.
 */
package unnamed

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.clickable
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.tool.doodle.presentation.screen.about.AboutViewModel
import com.tool.doodle.presentation.screen.feedback.FeedbackActivityCompose

/**
 * About: logo and version, "检查更新" with its status ([UpdateStatusHint]), "意见反馈", and the service
 * agreement and privacy policy links ([AgreementClickHandler]).
 */
@Composable
fun AboutScreen(
    onBack: () -> Unit,
    updateState: UpdateState3,
    onCheckUpdate: () -> Unit,
    onDownloadUpdate: () -> Unit,
    viewModel: AboutViewModel = viewModel()
) {
    val context = LocalContext.current
    // Collected with the lifecycle, so the version text stops updating while the screen is not
    // started.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        DoodleTopBar(title = "关于我们", onNavigationClick = onBack)
        // Only this inner column scrolls and centres its children; the top bar above it stays put.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            AppLogoSection(modifier = Modifier.padding(top = 24.dp))
            Text(text = uiState.versionName, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Card(
                modifier = Modifier.fillMaxWidth().cardStyle(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
            ) {
                // The whole 56dp row is the tap target for onCheckUpdate. Because clickable comes
                // before padding, the ripple covers the padded area too.
                Row(
                    modifier = Modifier.fillMaxWidth().height(56.dp).clickable(onClick = onCheckUpdate).padding(horizontal = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "检查更新", fontSize = 16.sp, color = MaterialTheme.colorScheme.onBackground)
                    // Takes all the free width, pushing the status hint to the row's end.
                    Spacer(modifier = Modifier.weight(1f))
                    // The hint has its own action, onDownloadUpdate, separate from the row's check
                    // action.
                    UpdateStatusHint(updateStatus = updateState, onAction = onDownloadUpdate)
                }
            }
            // Opens the feedback screen in the current task with a plain explicit intent.
            SettingMenuSection(
                items = listOf(
                    SettingMenuItem(
                        title = "意见反馈",
                        onClick = { context.startActivity(Intent(context, FeedbackActivityCompose::class.java)) }
                    )
                )
            )
            // Built once by remember. The link colour is fixed from ThemeColors.lightPrimary
            // rather than read from the current scheme, so it does not change with the theme.
            val agreements = remember {
                buildAnnotatedString {
                    // Each link lies between a push and a pop of an annotation named by its tag,
                    // so only those characters carry it; the joining text carries no tag.
                    pushStringAnnotation(tag = "user_agreement", annotation = "user_agreement")
                    withStyle(SpanStyle(color = ThemeColors.lightPrimary)) { append("《服务协议》") }
                    pop()
                    append(" 和 ")
                    pushStringAnnotation(tag = "privacy_policy", annotation = "privacy_policy")
                    withStyle(SpanStyle(color = ThemeColors.lightPrimary)) { append("《隐私政策》") }
                    pop()
                }
            }
            // ClickableText passes the tapped character offset to the handler, which is given this
            // same annotated string to look it up.
            ClickableText(
                text = agreements,
                style = MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.onSurfaceVariant),
                onClick = AgreementClickHandler(agreements, context)
            )
        }
    }
}
