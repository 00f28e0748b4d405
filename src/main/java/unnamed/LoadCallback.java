package unnamed;

/**
 * Receives the outcome of an ApiCall: either its response or the throwable that failed it.
 */
public interface LoadCallback<T> {
    void onFailure(ApiCall<T> call, Throwable th);

    void onResponse(ApiCall<T> call, ApiResponse<T> response);
}
