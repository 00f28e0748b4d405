/*
 * Wraps a Retrofit Call so service methods can return ApiCall<T>. FACTORY, once added to Retrofit,
 * picks out methods that return ApiCall, and its adapter turns each Call into one. enqueue then
 * forwards the answer to a LoadCallback on the main looper. HTTP error statuses still arrive
 * through onResponse as an ApiResponse with a null body, while onFailure carries the thrown error.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A request of the API service. enqueue sends it and hands the outcome to any LoadCallback on the
 * main thread; cancel drops it.
 */
public final class ApiCall<T> {
    /** Lets Retrofit return ApiCall from the service interface. */
    public static final CallAdapter.Factory FACTORY = new CallAdapter.Factory() {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit this factory does not handle the type, so other return
            // types fall through to other adapters.
            if (getRawType(returnType) != ApiCall.class) {
                return null;
            }
            // The cast needs a type argument, as in ApiCall<User>; its upper bound becomes the
            // type the converter decodes the body into.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, ApiCall<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public ApiCall<Object> adapt(Call<Object> call) {
                    return new ApiCall<>(call);
                }
            };
        }
    };

    private final Call<T> call;

    public ApiCall(Call<T> call) {
        this.call = call;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void enqueue(final LoadCallback callback) {
        // Posting through this handler runs both callbacks on the main thread, whichever thread
        // Retrofit finishes the call on.
        final Handler main = new Handler(Looper.getMainLooper());
        // A Retrofit Call can be enqueued only once, so a second enqueue on the same ApiCall
        // throws.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                main.post(() -> callback.onResponse(ApiCall.this, new ApiResponse<>(response)));
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                main.post(() -> callback.onFailure(ApiCall.this, t));
            }
        });
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }
}
