/*
 * Base for read-only sets whose iterator always throws UnsupportedOperationException, with
 * set-style equality and a hash that ignores element order.
 */
package unnamed

abstract class AbstractReadOnlySet<E> : AbstractCollection<E>(), Set<E> {
    public override fun iterator(): Iterator<E> {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    public override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is Set<*>) {
            return false
        }
        val other2 = other as Set<E>
        // Two sets are equal when their sizes match and every element of the other set is
        // contained here.
        return (size == other2.size && containsAll(other2))
    }

    public override fun hashCode(): Int {
        val it = iterator()
        var hashCode = 0
        while (it.hasNext()) {
            val next: E = it.next()
            // Null elements add 0, and summing makes the hash independent of iteration order.
            hashCode += (if (next != null) next.hashCode() else 0)
        }
        return hashCode
    }

    companion object
}
