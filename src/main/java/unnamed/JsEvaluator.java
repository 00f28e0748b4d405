/*
 * Runs a JavaScript string in a WebView when executed, passing a new JsResultCallback that
 * receives the evaluation's result string.
 */
package unnamed;

import android.webkit.WebView;

/**
 * WebView에 JavaScript를 실행하는 Runnable
 */
public final class JsEvaluator implements Runnable {

    public final WebView webView;
    public final String script;

    public JsEvaluator(WebView webView, String script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        JsResultCallback callback = new JsResultCallback();
        webView.evaluateJavascript(script, callback);
    }
}
