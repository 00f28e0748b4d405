/*
 * Maps a ZIP entry to its name and throws IllegalArgumentException if FileUtils rejects the path
 * or the entry is a directory.
 */
package unnamed

import java.util.zip.ZipEntry

internal object ZipEntryPathValidator : (ZipEntry) -> String {
    override fun invoke(entry: ZipEntry): String {
        require(FileUtils.isSafeRelativePath(entry.name)) { "Unsafe ZIP entry path" }
        require(!entry.isDirectory) { "Directory entries are not supported" }
        return entry.name
    }
}
