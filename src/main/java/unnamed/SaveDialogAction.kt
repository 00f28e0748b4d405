/*
 * Names four save-related dialog actions; no behaviour is attached here.
 */
package unnamed

enum class SaveDialogAction {
    SAVE_AND_RESET,
    RENAME,
    UNSAVED_WARNING,
    GALLERY_SAVE_RESULT
}
