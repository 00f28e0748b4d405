/*
 * Starts from the session's paper, then apply and save move colour and texture between this object
 * and a BoardInfo as one locked pair.
 */
package unnamed;

import com.tool.doodlesdk.bean.BoardInfo;

/**
 * The current board's paper: background colour and texture (0 none, 1 dots, 2 grid, 3 lines),
 * copied from and into the board's BoardInfo. Read and written under its own monitor.
 */
public final class BrushSettings {
    public int color;
    /**
     * size stores the texture type, not a size.
     */
    public int size;

    public BrushSettings(BoardSession session) {
        color = session.backgroundColor;
        size = session.textureType;
    }

    /** False when there is no board info to take the paper from. */
    public synchronized boolean apply(BoardInfo info) {
        if (info == null) return false;
        color = info.backgroundColor;
        size = info.textureType;
        return true;
    }

    /**
     * Unlike apply, this method requires a non-null info.
     */
    public synchronized void save(BoardInfo info) {
        info.backgroundColor = color;
        info.textureType = size;
    }
}
