package com.tool.doodle.presentation.screen.home2

import unnamed.AdBlockReason
import unnamed.AdRequest
import unnamed.SplashAdLoader

class SkipUserAction(
  private val activity: DoodleHomeActivityCompose
) : () -> Unit {
  override fun invoke() {
    val tracker: SplashAdLoader? = activity.transitionTracker
    // Reports only when a tracker exists and its load was not requested; a null tracker is
    // ignored.
    if (tracker?.loadRequested == false) {
      tracker.reportLoadError(
        AdRequest.SKIPPED,
        AdBlockReason.USER_SKIP,
        "user skip"
      )
    }
  }

}
