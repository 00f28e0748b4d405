/*
 * Suspends until the flow completes and discards every emitted value.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

suspend fun Flow<Any>.collectIn() {
    collect()
}
