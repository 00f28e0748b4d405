/*
 * Clears a shared Compose loading flag once the WebView reports full progress; nothing here ever
 * sets the flag back to true.
 */
package unnamed

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.MutableState

class LoadingChromeClient(
    private val loadingState: MutableState<Boolean>
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress >= 100) loadingState.value = false
    }
}
