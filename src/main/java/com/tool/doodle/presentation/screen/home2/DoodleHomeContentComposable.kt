/*
 * Builds the home screen's Compose content: it gets the view model, starts one-time setup effects,
 * and shows a spinner until the screen is marked ready. A splash overlay sits above the content,
 * its FrameLayout is captured into local state, and a keyed effect reacts whenever that layout or
 * the trigger count changes.
 */
package com.tool.doodle.presentation.screen.home2

import android.content.Intent
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import unnamed.SplashAdOverlay

class DoodleHomeContentComposable(
  private val activity: DoodleHomeActivityCompose,
  private val intent: Intent?
) {
  @Composable
  operator fun invoke() {
    val viewModel: DoodleHomeViewModelV3 = viewModel()
    // Nothing here sets this flag; it is handed to the setup effect, and until it turns true the
    // spinner is shown.
    val isReady = remember { mutableStateOf(false) }
    val isOverlayVisible = remember { mutableStateOf(false) }
    val layoutState = remember { mutableStateOf<FrameLayout?>(null) }
    // triggerCount and handledCount are shared with the effects below; a change to triggerCount
    // reruns the layout effect.
    val triggerCount = remember { mutableStateOf(0) }
    val handledCount = remember { mutableStateOf(0) }
    DisposableEffect(Unit, ComposeStateEffect(activity, triggerCount))
    LaunchedEffect(Unit) { ComposeDebugKt(activity, viewModel) }
    LaunchedEffect(Unit) { SetupComposeContinuation(viewModel, activity, intent, isReady) }
    // Keyed on the captured layout and the trigger count, so it is cancelled and restarted
    // whenever either changes, e.g. when the overlay first reports its FrameLayout.
    LaunchedEffect(
      layoutState.value,
      triggerCount.value,
      LayoutChangeEffect(layoutState, triggerCount, activity, handledCount, isOverlayVisible)
    )
    Box(modifier = Modifier.fillMaxSize()) {
      if (isReady.value) {
        DoodleHomeScreen(viewModel, HomeScreenCallback(activity, viewModel))
      } else {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
          CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
        }
      }
      // The overlay is raised above the content only while it is visible.
      SplashAdOverlay(
        isOverlayVisible.value,
        Modifier.fillMaxSize().zIndex(if (isOverlayVisible.value) 1f else -1f),
        remember(layoutState) { FrameLayoutCaptor(layoutState) },
        SkipUserAction(activity)
      )
    }
  }
}
