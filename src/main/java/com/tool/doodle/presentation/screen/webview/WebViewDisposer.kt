/*
 * Cleanup for a DisposableEffect: it stops and destroys any held WebView, then clears the state so
 * the destroyed instance is never reused.
 */
package com.tool.doodle.presentation.screen.webview

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class WebViewDisposer(private val webViewState: MutableState<WebView?>) : DisposableEffectResult {
    override fun dispose() {
        webViewState.value?.apply {
            stopLoading()
            destroy()
        }
        webViewState.value = null
    }
}
