/*
 * Abstract Observable of U that stores an upstream source of T for subclasses to subscribe to.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public abstract class UpstreamSingle<T,U> extends Observable<U>
{
    final public ObservableSource<T> source;

    public UpstreamSingle(ObservableSource<T> source)
    {
        this.source=source;
    }
}
