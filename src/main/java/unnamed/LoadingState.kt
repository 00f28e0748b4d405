/*
 * Immutable load snapshot holding a progress flag, an optional result and an error message.
 */
package unnamed

data class LoadingState<T>(
    val isLoading: Boolean = false,
    val data: T? = null,
    val error: String? = null
)
