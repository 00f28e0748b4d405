/*
 * Function type taking any number of nullable arguments, returning R.
 */
package unnamed

import kotlin.jvm.internal.FunctionBase

/**
 * 变参数函数类型
 */
interface VarargFunction<R> : Function<R>, FunctionBase<R> {
    operator fun invoke(vararg args: Any?): R
}
