/*
 * Hosts one WebView inside Compose and routes both the system back gesture and the top bar's
 * navigation through the same goBack lambda. AndroidView's factory builds the WebView once, loads
 * the URL and publishes the view into webViewState, where goBack and the disposer read it. A
 * chrome client is given the loading flag that controls the progress bar.
 */
package com.tool.doodle.presentation.screen.webview

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import unnamed.DoodleTopBar
import unnamed.LoadingChromeClient
import unnamed.WebViewComposableSingletons

/**
 * A page in a WebView under a top bar: back goes back in the page history first, then leaves;
 * "关闭" leaves at once. A bar runs under the top bar until the page has loaded.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewScreen(
    title: String,
    url: String,
    onBack: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Null until the factory runs; while null, goBack sees no history and calls onBack.
    val webViewState = remember { mutableStateOf<WebView?>(null) }
    val loading = remember { mutableStateOf(true) }
    val goBack = {
        val webView = webViewState.value
        if (webView != null && webView.canGoBack()) webView.goBack() else onBack()
    }
    BackHandler(onBack = goBack)
    // Keyed on Unit, so the returned disposer runs once, when the screen leaves composition, using
    // the WebView held in webViewState.
    DisposableEffect(Unit) { WebViewDisposer(webViewState) }

    Column(modifier = modifier) {
        DoodleTopBar(
            title = title,
            onNavigationClick = goBack,
            actions = { TextButton(onClick = onClose, content = WebViewComposableSingletons.buttonTextLambda) }
        )
        Box(modifier = Modifier.fillMaxSize()) {
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { context ->
                    WebView(context).apply {
                        // JavaScript and DOM storage are set before loadUrl, so the very first
                        // page load already has them.
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        // A plain WebViewClient keeps link navigation inside this WebView instead
                        // of handing the URL to another app.
                        webViewClient = WebViewClient()
                        // The chrome client is handed the loading state. That state starts true,
                        // so the bar shows from the first frame.
                        webChromeClient = LoadingChromeClient(loading)
                        loadUrl(url)
                        // Published only after loadUrl, so goBack cannot reach a WebView that has
                        // not started loading.
                        webViewState.value = this
                    }
                }
            )
            if (loading.value) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.primary)
            }
        }
    }
}
