package com.tool.doodle.presentation.screen.home2

import unnamed.AdError

/** What the home screen hears from its splash ad loader. */
interface SplashAdCallback {
    /** The splash ad ends without being shown: skipped, failed or timed out. */
    fun onError(error: AdError)

    /** The splash ad was shown and has closed. */
    fun onClosed()
}
