/*
 * Turns one single into another. The source's success value goes to the mapper, the single the
 * mapper returns is subscribed, and that inner result or any error goes downstream. The outer
 * observer keeps the current Disposable in its atomic reference. The inner observer puts its own
 * upstream into that same reference, so one dispose call cancels whichever stage is active.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Flat map single.
 *
 * @param <T> the input value type
 * @param <R> the transformed value type
 */
public final class SingleFlatMap<T, R> extends ResultStage<R>
{

	public final Function<? super T, ? extends SingleSource<? extends R>> mapper;

	public final SingleSource<? extends T> source;

	public SingleFlatMap(SingleSource<? extends T> source,
	                     Function<? super T, ? extends SingleSource<? extends R>> mapper)
	{
		this.mapper = mapper;
		this.source = source;
	}

	@Override
	public final void subscribeActual(SingleObserver<? super R> t)
	{
		// Each subscriber gets its own parent observer, and subscribing it to the source starts
		// the chain.
		FlatMapObserver<T, R> parent = new FlatMapObserver<>(t, mapper);
		source.subscribe(parent);
	}

	public static final class FlatMapObserver<T, R>
			extends AtomicReference<Disposable>
			implements SingleObserver<T>, Disposable
	{

		private static final long serialVersionUID = 3258103020495908596L;

		public final SingleObserver<? super R> downstream;

		public final Function<? super T, ? extends SingleSource<? extends R>> mapper;

		public FlatMapObserver(SingleObserver<? super R> downstream,
		                       Function<? super T, ? extends SingleSource<? extends R>> mapper)
		{
			this.downstream = downstream;
			this.mapper = mapper;
		}

		@Override
		public final void onSubscribe(Disposable d)
		{
			// Only the first upstream is accepted. If setOnce rejects a disposable, downstream is
			// not told about the subscription again.
			if (DisposableHelper.setOnce(this, d))
			{
				downstream.onSubscribe(this);
			}
		}

		public final boolean isDisposed()
		{
			return DisposableHelper.isDisposed(get());
		}

		@Override
		public final void dispose()
		{
			DisposableHelper.dispose(this);
		}

		@Override
		public final void onError(Throwable e)
		{
			downstream.onError(e);
		}

		@Override
		public final void onSuccess(T value)
		{
			SingleObserver<? super R> v = downstream;
			SingleSource<? extends R> ss;

			try
			{
				Object mapped = mapper.apply(value);
				// A null single from the mapper is caught below and sent downstream as an error
				// instead of being subscribed.
				ObjectHelper.requireNonNull(mapped, "The single returned by the mapper is null");
				ss = (SingleSource<? extends R>) mapped;
			} catch (Throwable ex)
			{
				ErrorUtils.throwIfFatal(ex);
				// Any mapper failure, including the null check, goes downstream and ends the flow
				// without subscribing an inner single.
				v.onError(ex);
				return;
			}

			// If dispose ran while the mapper was working, the inner single is never subscribed.
			if (!isDisposed())
			{
				// The inner observer receives this object as its parent, so the inner upstream's
				// disposable is stored in the reference the downstream can dispose.
				ss.subscribe(new InnerObserver<>(this, v));
			}
		}

		public static final class InnerObserver<R> implements SingleObserver<R>
		{

			public final AtomicReference<Disposable> parent;

			public final SingleObserver<? super R> downstream;

			public InnerObserver(AtomicReference<Disposable> parent, SingleObserver<? super R> downstream)
			{
				this.parent = parent;
				this.downstream = downstream;
			}

			@Override
			public final void onSubscribe(Disposable d)
			{
				// Storing the inner disposable in the parent's reference means a later dispose of
				// the parent cancels the inner single.
				DisposableHelper.replace(parent, d);
			}

			@Override
			public final void onError(Throwable e)
			{
				downstream.onError(e);
			}

			@Override
			public final void onSuccess(R value)
			{
				downstream.onSuccess(value);
			}
		}
	}

}
