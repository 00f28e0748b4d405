/*
 * Copies the decoded body and the OkHttp response out of a Retrofit Response, so LoadCallback
 * reads them as plain fields.
 */
package unnamed;

import retrofit2.Response;

/** An HTTP answer: the decoded body (null unless 2xx) and the raw OkHttp response. */
public final class ApiResponse<T> {
    public final T body;
    public final okhttp3.Response raw;

    public ApiResponse(Response<T> response) {
        this.body = response.body();
        this.raw = response.raw();
    }
}
