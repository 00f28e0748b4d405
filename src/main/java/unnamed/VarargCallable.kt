/*
 * Callable contracts that take vararg arguments, with a nested bound variant.
 */
package unnamed

public interface VarargCallable<out R> : ReflectProperty<R> {
    public override fun call(vararg args: Any?): R?

    public interface Bound<R> : r90 {
        override fun call(vararg args: Any?): R?
    }
}
