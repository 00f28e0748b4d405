/*
 * The base for suspending lambdas: it stores the arity, and when it has no completion it prints
 * itself as a lambda rather than as a continuation.
 */
package unnamed

abstract class SuspendLambda(
    private val arity: Int,
    completion: Continuation<Any?>?
) : InterceptingContinuation(completion), FunctionBase<Any?> {
    constructor(arity: Int) : this(arity, null)

    public override fun getArity(): Int = arity

    public override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this)
        else
            super.toString()
}
