/*
 * Callback that writes each received Rect into the shared state, overwriting the previous one.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

class RectCaptor(
  private val rectState: MutableState<Rect?>
) : (Rect) -> Unit {
  override fun invoke(rect: Rect) {
    rectState.value = rect
  }

}
