/*
 * Feedback form state that starts with empty content and contact and a fresh submit LoadingState.
 */
package unnamed

data class FeedbackUiState(
    val content: String = "",
    val contact: String = "",
    val submitState: LoadingState<Unit> = LoadingState()
)
