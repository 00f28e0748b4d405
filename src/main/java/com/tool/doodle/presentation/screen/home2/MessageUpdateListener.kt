/*
 * Board listener that, on each update, posts a runnable carrying the board controller and both
 * states to the main looper, so that work runs on the main thread whatever thread reported the
 * update.
 */
package com.tool.doodle.presentation.screen.home2

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import unnamed.BoardController
import unnamed.PostUpdateRunnable

class MessageUpdateListener(
  private val source: BoardController,
  private val messageState: MutableState<String?>,
  private val flagState: MutableState<Boolean>
) : BoardController.Listener {
  override fun onUpdate() {
    val mainLooper: Looper = Looper.getMainLooper()
    val handler = Handler(mainLooper)
    handler.post(
      PostUpdateRunnable(
        this.source,
        this.messageState,
        this.flagState,
        0x1
      )
    )
  }
}
