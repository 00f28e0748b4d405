/*
 * Compose overlay that hosts a native FrameLayout for a splash ad. The factory builds the
 * container once and hands it to onContainerReady. Each recomposition shows or hides it from
 * visible, and a skip button is drawn over it only while visible.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun SplashAdOverlay(
    visible: Boolean,
    modifier: Modifier = Modifier,
    onContainerReady: (FrameLayout) -> Unit,
    onSkipRequest: () -> Unit
) {
    Box(modifier = modifier) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                FrameLayout(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    background = ColorDrawable(Color.WHITE)
                    alpha = 1f
                    // The container starts hidden; AndroidView runs update right after factory, so
                    // the first frame already matches visible.
                    visibility = View.GONE
                    // Because the backdrop is clickable and focusable, it takes touches and focus
                    // instead of passing them to views behind it.
                    isClickable = true
                    isFocusable = true

                    // The spinner is the first child and is centred; a FrameLayout draws later
                    // children on top, so any view added afterwards covers it.
                    val loadingView = ProgressBar(context).apply {
                        isIndeterminate = true
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER
                        )
                    }
                    addView(loadingView)
                    // Called once, after the spinner is added, so the receiver gets a fully set-up
                    // container that is still hidden.
                    onContainerReady(this)
                }
            },
            update = { view ->
                view.visibility = if (visible) View.VISIBLE else View.GONE
            }
        )

        // The button is a Compose sibling declared after the AndroidView, so it draws above the
        // native container at the top-right, inset from the status area.
        if (visible) {
            TextButton(
                onClick = onSkipRequest,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 48.dp, end = 16.dp),
            ) {
                // The fully qualified Compose Color is used because android.graphics.Color is
                // imported for the View background.
                Text(text = "跳过", color = androidx.compose.ui.graphics.Color.White)
            }
        }
    }
}
