/*
 * Maps each upstream value with a suspend transform, cancelling an unfinished transform when a
 * newer value arrives.
 */
package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest

@ExperimentalCoroutinesApi
public inline fun <T, R> Flow<T>.mapLatest(crossinline transform: suspend (value: T) -> R): Flow<R> =
    transformLatest { emit(transform(it)) }
