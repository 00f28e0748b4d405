/*
 * Keeps a host activity so the banner ad container can be drawn from a composable call that needs
 * only the render-success callback, at full width.
 */
package com.tool.doodle.presentation.task

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import unnamed.BannerAdContainer

/**
 * 渲染横幅广告内容的回调 Lambda。
 */
class RenderedContentLambda(
    private val hostActivity: Activity
) {
    @Composable
    operator fun invoke(onRenderSuccess: () -> Unit) {
        BannerAdContainer(
            hostActivity,
            onRenderSuccess,
            Modifier.fillMaxWidth()
        )
    }
}
