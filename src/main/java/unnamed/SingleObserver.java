/*
 * Callbacks that take a Disposable, a success value of type T, or a Throwable.
 */
package unnamed;

public interface SingleObserver<T>
{
    void onSubscribe(Disposable d);
    void onSuccess(T t);
    void onError(Throwable e);
}
