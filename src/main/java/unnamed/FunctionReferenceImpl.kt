/*
 * FunctionReference subclass whose constructors pass arity, receiver, owner class, name, signature
 * and flags up to the Kotlin runtime reference.
 */
package unnamed

import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.FunctionReference

internal open class FunctionReferenceImpl : FunctionReference {

    /**
     * @param arity 函数参数个数 Int
     *
     * @param name 函数名称
     */
    constructor(
        arity: Int,
        effectHandler: FunctionLike,
        name: String,
        sig: String
    ) : super(
        arity,
        CallableReference.NO_RECEIVER,
        (effectHandler as EffectHandler).type,
        name,
        sig,
        if (effectHandler is DualSource) 0 else 1
    )

    /**
     * The first constructor takes the owner from the handler's EffectHandler type and sets flags
     * to 0 for a DualSource and 1 otherwise. This constructor and the next pass owner and flags
     * through as given, and the next one also binds a receiver.
     */
    internal constructor(
        arity: Int,
        owner: Class<*>?,
        name: String?,
        signature: String?,
        flags: Int
    ) : super(arity, CallableReference.NO_RECEIVER, owner, name, signature, flags)

    internal constructor(
        arity: Int,
        boundReceiver: Any,
        owner: Class<*>?,
        name: String?,
        signature: String?,
        flags: Int
    ) : super(arity, boundReceiver, owner, name, signature, flags)
}
