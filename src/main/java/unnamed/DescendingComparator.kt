package unnamed

import java.util.Comparator

class DescendingComparator : Comparator<DocumentFile> {
    override fun compare(a: DocumentFile, b: DocumentFile): Int {
        // b is passed first, so the latest updatedAt sorts first.
        return compareValues(b.updatedAt, a.updatedAt)
    }
}
