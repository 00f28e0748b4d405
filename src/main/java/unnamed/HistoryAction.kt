/*
 * The kinds of edit-history command a caller can choose from.
 */
package unnamed

enum class HistoryAction {
    UNDO,
    REDO,
    CLEAR
}
