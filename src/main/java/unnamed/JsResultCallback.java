package unnamed;

import android.webkit.ValueCallback;

/**
 * JS evaluation 결과를 받는 콜백
 *
 * <p>결과는 사용하지 않는다.
 */
public final class JsResultCallback implements ValueCallback<String> {

    @Override
    public void onReceiveValue(String result) {
        // The result is only copied to a local; nothing else is done.
        String _resultString = result;
    }
}
