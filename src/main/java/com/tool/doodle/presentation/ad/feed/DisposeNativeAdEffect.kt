package com.tool.doodle.presentation.ad.feed

import androidx.compose.runtime.DisposableEffectResult

class DisposeNativeAdEffect : DisposableEffectResult {

    override fun dispose() {
        // This effect holds no ad, so there is nothing to release.
    }
}
