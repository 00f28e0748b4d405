/*
 * Pairs the next DoodleState with the EditorAction effects a reducer produced; the list is empty
 * by default.
 */
package unnamed

data class ReducerResult(
    val state: DoodleState,
    val effects: List<EditorAction> = emptyList()
)
