package com.tool.doodle.presentation.screen.home2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Rect
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import unnamed.DoodleState

/**
 * Reading the state inside snapshotFlow makes each change to the rect produce a new value.
 */
class RectStateReader(
  val rectState: MutableState<Rect?>
) : () -> Rect? {
  override fun invoke(): Rect? {
    return rectState.value
  }

}

// Passes on only rects that exist and have a non-empty size.
class RectSnapshotFlow(
  val source: Flow<Rect?>
) : Flow<Rect> {
  override suspend fun collect(collector: FlowCollector<Rect>) {
    this.source.collect { rect ->
      if (rect != null && rect.width > 0f && rect.height > 0f) {
        collector.emit(rect)
      }
    }
  }
}

// Waits until the tracked rect has a usable size, then reports the action as done.
suspend fun RectReadyEffect(
  host: DoodleState,
  onStateChange: (HomeEvent) -> Unit,
  rectState: MutableState<Rect?>
) {
  // With guidance off, nothing waits and Done is never sent.
  if (host.guidance.undoHintPending) {
    // Suspends until the first non-null rect with positive width and height, then stops
    // collecting.
    RectSnapshotFlow(
      source = snapshotFlow(RectStateReader(rectState))
    )
      .first()

    onStateChange(HomeEvent.TriggerAction.UndoHintTimeout)
  }
}
