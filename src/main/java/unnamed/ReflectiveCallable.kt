/*
 * Callable element that can be invoked with positional arguments through call or with an argument
 * map through callBy. It also exposes its name, parameters, return type, type parameters,
 * visibility and modifier flags.
 */
package unnamed

public interface ReflectiveCallable<out R> : ReflectiveElement {
    public fun call(vararg args: Any?): R
    public fun callBy(args: Map<Any?, Any?>): R

    public val name: String
    public val parameters: List<Any?>
    public val returnType: MarkerInterface
    public val typeParameters: List<Any?>
    public val visibility: CallableVisibility?

    public val isAbstract: Boolean
    public val isFinal: Boolean
    public val isOpen: Boolean
    public val isSuspend: Boolean
}
