/*
 * Reflective view of a function: it can be called with arguments and exposes its modifier flags.
 */
package unnamed

interface KFunction<out R> : Function<R>, ReflectiveCallable<R> {
    override fun call(vararg args: Any?): R

    val isExternal: Boolean

    val isInfix: Boolean

    val isInline: Boolean

    val isOperator: Boolean

    override val isSuspend: Boolean
}
