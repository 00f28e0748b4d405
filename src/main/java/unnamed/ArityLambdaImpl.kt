/*
 * Continuation base that also reports a fixed arity; toString uses Reflect.renderLambdaToString
 * only when no completion is attached.
 */
package unnamed

import kotlin.coroutines.Continuation

internal abstract class ArityLambdaImpl(
  override val arity: Int,
  completion: Continuation<Any?>? = null
) : RestrictedContinuation(completion), FunctionWithArity<Any?> {

    override fun toString(): String =
        if (completion == null)
            Reflect.renderLambdaToString(this)
        else
            super.toString()
}
