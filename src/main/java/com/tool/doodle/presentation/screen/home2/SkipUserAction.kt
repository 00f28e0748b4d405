/*
 * When the user skips, reports a skipped load error to the splash loader, but only if the loader
 * is non-null and loadRequested is false.
 */
package com.tool.doodle.presentation.screen.home2

import unnamed.AdBlockReason
import unnamed.SaveOutcome
import unnamed.SplashAdLoader

class SkipUserAction(
  private val activity: DoodleHomeActivityCompose
) : () -> Unit {
  override fun invoke() {
    val tracker: SplashAdLoader? = activity.splashLoader
    if (tracker?.loadRequested == false) {
      tracker.reportLoadError(
        SaveOutcome.SKIPPED,
        AdBlockReason.USER_SKIP,
        "user skip"
      )
    }
  }

}
