/*
 * Disposable-effect result that, on dispose, recycles the Android bitmap behind the given image
 * bitmap, when there is one and it is not already recycled, freeing its pixel memory.
 */
package com.tool.doodle.presentation.screen.home2.components.colorpicker.tabs

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap

@Suppress("unused") class SpectrumBitmapDispose(private val bitmap: ImageBitmap?) : DisposableEffectResult {
    override fun dispose() {
        bitmap?.asAndroidBitmap()?.let { if (!it.isRecycled) it.recycle() }
    }
}
