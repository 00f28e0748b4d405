/*
 * Mutable property reference whose get and set forward the receiver, and the value, to the getter
 * and setter callables of MutablePropertyReferenceBase.
 */
package unnamed

import kotlin.jvm.internal.CallableReference

open class ReflectivePropertyAccessor : MutablePropertyReferenceBase {
    /**
     * The container must be a ClassContainer, or the cast throws ClassCastException; the result is
     * unbound.
     */
    constructor(container: DeclarationContainer, name: String, signature: String) : super(
        CallableReference.NO_RECEIVER,
        (container as ClassContainer).ownerClass(),
        name,
        signature,
        // flags: 1 when the container is not a class declaration
        if (container !is ClassDeclaration) 1 else 0
    )

    override fun get(receiver: Any?): Any? {
        return getter.call(receiver)
    }

    open fun set(receiver: Any?, value: Any?) {
        setter.call(receiver, value)
    }

    /**
     * Unbound reference with the owner class and flags given directly.
     */
    constructor(ownerClass: Class<*>, name: String, signature: String, flags: Int) : super(
        CallableReference.NO_RECEIVER,
        ownerClass,
        name,
        signature,
        flags
    )

    /**
     * Bound variant that stores the receiver with the reference instead of NO_RECEIVER.
     */
    constructor(receiver: Any?, ownerClass: Class<*>, name: String, signature: String, flags: Int) : super(
        receiver,
        ownerClass,
        name,
        signature,
        flags
    )
}
