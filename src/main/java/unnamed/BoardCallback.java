/*
 * Implemented by the board and called by its host; the thumbnail comes back as a String rather
 * than as a bitmap.
 */
package unnamed;

/** What the board offers its host besides drawing: a cached export thumbnail of the current board. */
public interface BoardCallback {
    String exportThumbnailCached();
}
