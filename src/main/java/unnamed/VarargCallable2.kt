/*
 * Merges VarargBase and VarargFunction under one call that takes any number of untyped arguments.
 */
package unnamed

interface VarargCallable2<V> : VarargBase<V>, VarargFunction<V> {
    override fun call(vararg args: Any?): Any?
}
