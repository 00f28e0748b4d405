/*
 * A java.util.AbstractSet base that makes subclasses supply both size and add.
 */
package unnamed

import java.util.AbstractSet

abstract class SizedAbstractSet<E> : AbstractSet<E>() {
    abstract override val size: Int
    abstract override fun add(element: E): Boolean
}
