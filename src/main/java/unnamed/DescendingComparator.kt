/*
 * Orders FileInfo entries newest first by comparing b's updatedAt before a's.
 */
package unnamed

import java.util.Comparator

class DescendingComparator : Comparator<FileInfo> {
    override fun compare(a: FileInfo, b: FileInfo): Int {
        return compareValues(b.updatedAt, a.updatedAt)
    }
}
