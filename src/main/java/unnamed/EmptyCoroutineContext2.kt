/*
 * Acts as the identity coroutine context because it holds no elements: get returns null, fold
 * returns the initial value, and plus returns the other context unchanged.
 */
package unnamed

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

/**
 * An empty coroutine context.
 */
public object EmptyCoroutineContext2 : CoroutineContext, Serializable {
    @Suppress("ConvertObjectToDataObject")
    private const val serialVersionUID: Long = 0

    /**
     * Returning the object makes deserialization resolve to the single instance.
     */
    private fun readResolve(): Any = EmptyCoroutineContext2
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial
    override fun plus(context: CoroutineContext): CoroutineContext = context
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this
    override fun hashCode(): Int = 0
    override fun toString(): String = "EmptyCoroutineContext"
}
