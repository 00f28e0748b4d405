/*
 * Turns the raw call callbacks into the four app-level ones, and each outcome calls onComplete
 * exactly once, after its result callback.
 */
package unnamed;

import com.tool.baselib.http.model.BaseResp;

/**
 * The callback base of every API call: unwraps the BaseResp envelope into onSuccess(result), or
 * onError(message) for a failed answer or a lost connection; onCancel for a cancelled call;
 * onComplete after either.
 */
public interface ICallback<T> extends LoadCallback<BaseResp<T>> {
    void onSuccess(T data);

    void onError(String message);

    default void onCancel() {
    }

    default void onComplete() {
    }

    @Override
    default void onResponse(ApiCall<BaseResp<T>> call, ApiResponse<BaseResp<T>> response) {
        BaseResp<T> body = response.body;
        // All three conditions must hold, so a raw response that succeeded but whose body reports
        // failure still goes to onError.
        if (response.raw.isSuccessful() && body != null && body.isSuccess()) {
            onSuccess(body.getResult());
        } else {
            // The body's own error text wins, and the fixed fallback covers a missing body or a
            // missing error.
            onError(body != null && body.getError() != null ? body.getError() : "网络请求失败");
        }
        onComplete();
    }

    @Override
    default void onFailure(ApiCall<BaseResp<T>> call, Throwable th) {
        // A cancelled call never reaches onError.
        if (call.isCanceled()) {
            onCancel();
        } else {
            onError(th.getMessage() != null ? th.getMessage() : "网络异常");
        }
        onComplete();
    }
}
