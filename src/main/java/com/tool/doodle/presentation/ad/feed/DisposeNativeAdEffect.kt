package com.tool.doodle.presentation.ad.feed

import androidx.compose.runtime.DisposableEffectResult

class DisposeNativeAdEffect : DisposableEffectResult {

    override fun dispose() {
        // Always throws NullPointerException when disposed.
        throw NullPointerException()
    }
}
