/*
 * Maps every FileInfo to the same constant key, "fileItem", whatever the file is.
 */
package unnamed

val FileItemKeyProvider: (file: FileInfo) -> Any = {
    "fileItem"
}
