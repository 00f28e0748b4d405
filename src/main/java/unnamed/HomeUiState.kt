/*
 * Three fixed states that carry no data. Each state is a singleton object.
 */
package unnamed

sealed class HomeUiState {
    object Dismissed : HomeUiState()
    object Confirmed : HomeUiState()
    object Pending : HomeUiState()
}
