/*
 * Orders two objects by a chain of selectors: each selector pulls a Comparable out of both
 * objects, and the first selector that tells them apart decides the order.
 */
package unnamed;

import java.util.Comparator;

public final class ChainComparator implements Comparator {
    public final SingleArgFunction[] selectors;

    public ChainComparator(SingleArgFunction[] singleArgFunctionArr) {
        this.selectors = singleArgFunctionArr;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        SingleArgFunction[] selectors = this.selectors;
        int i = 0;
        for (SingleArgFunction singleArgFunction : selectors) {
            // For selectors [a, b], objects differing on a are ordered by a alone, and b is
            // consulted only when a ties.
            int result = ComparisonHelper.compareValues((Comparable) singleArgFunction.invoke(obj), (Comparable) singleArgFunction.invoke(obj2));
            if (result != 0) {
                return result;
            }
        }
        // Reached only when every selector ties or the array is empty, so the objects compare as
        // equal (0).
        return i;
    }
}
