/*
 * Holds brushes in a ConcurrentHashMap, so threads can look them up and add them without extra
 * locking.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** The brushes by id: "pen-path", "pen-ballpoint" and "eraser-path". */
public final class BrushRegistry {
    public final ConcurrentHashMap<String, Brush2> brushes = new ConcurrentHashMap<>();
}
