/*
 * A ResultListener3 whose onItemChanged throws NullPointerException on every call, whatever its
 * arguments.
 */
package unnamed

class StubAdapter<E> : ResultListener3 {
    override fun onItemChanged(adapter: Segment2<*>, position: Int) {
        throw NullPointerException()
    }
}
