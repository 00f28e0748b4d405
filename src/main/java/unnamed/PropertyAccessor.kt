/*
 * Subclasses Kotlin's PropertyReference1 to describe a one-receiver property by owner, name and
 * JVM signature, and reads values by calling the reflective getter. The three constructors all map
 * onto the superclass constructor; they differ in whether the receiver and flags are passed in or
 * derived.
 */
package unnamed

import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.PropertyReference1
import kotlin.reflect.KClass
import kotlin.reflect.KDeclarationContainer

open class PropertyAccessor : PropertyReference1 {
    /**
     * The owner must be class-based or the cast throws; flags become 0 for a KClass owner and 1
     * for any other container.
     */
    constructor(
        owner: KDeclarationContainer,
        name: String,
        signature: String
    ) : super(
        CallableReference.NO_RECEIVER,
        (owner as ClassBasedDeclarationContainer).jClass,
        name,
        signature,
        if (owner is KClass<*>) 0 else 1
    )

    /**
     * Reading goes through the reflective getter, so kotlin-reflect must be on the classpath at
     * runtime.
     */
    override fun get(receiver: Any?): Any? {
        return getter.call(receiver)
    }

    constructor(
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int
    ) : super(CallableReference.NO_RECEIVER, owner, name, signature, flags)

    constructor(
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int
    ) : super(receiver, owner, name, signature, flags)
}
