/*
 * Function type with a single zero-argument invoke returning R.
 */
package unnamed

/**
 * 0参数函数类型
 */
fun interface NoArgFunction<R> : Function<R> {
    operator fun invoke(): R
}
