/*
 * Shows a feedback form backed by FeedbackViewModel: the model's state drives the input card, and
 * the card's edits and submit call back into the model. A LaunchedEffect watches the submit
 * result. On success or error it shows a toast and resets the model, and it calls
 * onFeedbackSuccess only on success. While a submit is loading, a dialog covers the form, and the
 * content column narrows to a share of the screen width that depends on orientation.
 */
package unnamed

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.tool.doodle.presentation.screen.feedback.FeedbackViewModel

@Composable
fun FeedbackScreen(
    onBackClick: () -> Unit,
    onFeedbackSuccess: () -> Unit,
    model: FeedbackViewModel  =  viewModel(),
    modifier: Modifier = Modifier
) {
    // Collected with lifecycle awareness, so updates pause while the screen is below the started
    // state; every read of state below uses the latest snapshot.
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    
    val screenWidth = configuration.screenWidthDp.dp
    // Example: a 400dp-wide portrait screen gives 340dp of content, and an 800dp-wide landscape
    // screen gives 480dp.
    val contentWidth = if (isLandscape) screenWidth * 0.6f else screenWidth * 0.85f

    // Keyed on submitState, so the block restarts whenever the submit result changes; a state that
    // is loading, or has neither data nor error, matches no branch and is left alone.
    LaunchedEffect(state.submitState) {
        when {
            // Success needs all three checks; the toast comes first, then the caller is notified,
            // then the model is reset.
            !state.submitState.isLoading && state.submitState.error == null && state.submitState.data != null -> {
                android.widget.Toast.makeText(context, "感谢您提的宝贵建议，我们会认真参考", android.widget.Toast.LENGTH_SHORT).show()
                onFeedbackSuccess()
                model.resetState()
            }
            // The success branch requires a null error, so this branch only sees failures; the
            // error text itself becomes the toast message.
            !state.submitState.isLoading && state.submitState.error != null -> {
                state.submitState.error?.let {
                    android.widget.Toast.makeText(context, it, android.widget.Toast.LENGTH_SHORT).show()
                }
                model.resetState()
            }
        }
    }

    // 主容器
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Main Layout
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            // Top Bar
            DoodleTopBar(
                title = "意见反馈",
                onNavigationClick = onBackClick
            )

            // Content Area
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                // Held to contentWidth and vertically scrollable, so a card taller than the
                // available height can still be scrolled.
                Column(
                    modifier = Modifier
                        .width(contentWidth)
                        .fillMaxHeight()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 0.dp, vertical = 20.dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    feedbackInputCard(
                        content = state.content,
                        contact = state.contact,
                        onContentChange = model::updateContent,
                        onContactChange = model::updateContact,
                        onSubmit = model::submitFeedback,
                        isLoading = state.submitState.isLoading
                    )
                }
            }
        }

        // Declared last inside the outer Box, so it is drawn over the form for as long as the
        // submission is loading.
        if (state.submitState.isLoading) {
            LoadingDialog("提交中...")
        }
    }
}
