/*
 * Subclasses must implement onSuccess; onError forwards the message to onFailure, which does
 * nothing unless overridden, so by default a failure has no effect.
 */
package unnamed;

/**
 * ICallback for callers that take the result untyped: onSuccess gets the unwrapped result, and a
 * failure reaches onError, which passes it on to onFailure.
 */
@SuppressWarnings("rawtypes")
public abstract class PaymentResultHandler implements ICallback {
    @Override
    public abstract void onSuccess(Object data);

    @Override
    public void onError(String message) {
        onFailure(message);
    }

    public void onFailure(String message) {
    }
}
