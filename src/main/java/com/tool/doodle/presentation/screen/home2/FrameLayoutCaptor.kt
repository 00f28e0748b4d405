/*
 * Callback that stores whatever FrameLayout it receives into the shared state, replacing any
 * earlier one.
 */
package com.tool.doodle.presentation.screen.home2

import android.widget.FrameLayout
import androidx.compose.runtime.MutableState

class FrameLayoutCaptor(
  val layoutState: MutableState<FrameLayout?>
) : (FrameLayout) -> Unit {
  override fun invoke(layout: FrameLayout) {
    layoutState.value = layout
  }

}
