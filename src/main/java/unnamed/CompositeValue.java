/*
 * Holds an ordered list of child JsonNodes and acts as a scalar only when it wraps exactly one
 * child. The int, long and string getters then delegate to that child. Equality and hashing follow
 * the child list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeValue extends JsonNode implements Iterable<JsonNode> {
    public final ArrayList children = new ArrayList<>();

    @Override
    public final int getAsInt() {
        ArrayList arrayList = this.children;
        // Both an empty list and a list of two or more children throw, so callers must know the
        // node holds a single value.
        if (arrayList.size() == 1) {
            return ((JsonNode) arrayList.get(0)).getAsInt();
        }
        throw new IllegalStateException();
    }

    @Override
    public final long getAsLong() {
        ArrayList arrayList = this.children;
        if (arrayList.size() == 1) {
            return ((JsonNode) arrayList.get(0)).getAsLong();
        }
        throw new IllegalStateException();
    }

    @Override
    public final String getAsString() {
        ArrayList arrayList = this.children;
        if (arrayList.size() == 1) {
            return ((JsonNode) arrayList.get(0)).getAsString();
        }
        throw new IllegalStateException();
    }

    @Override
    public final boolean equals(Object obj) {
        // ArrayList equality is element by element, so the same children in a different order are
        // not equal.
        return obj == this || ((obj instanceof CompositeValue) && ((CompositeValue) obj).children.equals(this.children));
    }

    @Override
    public final int hashCode() {
        return this.children.hashCode();
    }

    @Override
    public final Iterator<JsonNode> iterator() {
        return this.children.iterator();
    }
}
