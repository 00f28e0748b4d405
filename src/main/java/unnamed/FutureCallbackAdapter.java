/*
 * Bridges a load callback to a CompletableFuture. A response completes the future normally and a
 * failure completes it exceptionally. Only the first completion takes effect.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

public final class FutureCallbackAdapter implements LoadCallback<Object> {
	public final CompletableFuture future;

	public FutureCallbackAdapter(ResponseFuture future) {
		this.future = future;
	}

	@Override
	public final void onFailure(Call<Object> call, Throwable throwable) {
		this.future.completeExceptionally(throwable);
	}

	@Override
	public final void onResponse(Call<Object> call, Response<Object> response) {
		this.future.complete(response);
	}
}
