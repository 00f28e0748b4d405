/*
 * Keeps the pages in a synchronized list. find, at and update hold its lock, so a search and the
 * position it yields agree. currentIndex and lastUpdateTime are plain fields that update and save
 * set.
 */
package unnamed;

import com.tool.doodlesdk.bean.BoardInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pages of the open doodle in order, and which one is current. A new index holds the single
 * board "0". Iterating boards needs its lock.
 */
public final class BoardIndex {
    public final List<BoardInfo> boards = Collections.synchronizedList(new ArrayList<>());
    public long lastId;
    public int currentIndex;
    public long lastUpdateTime;

    public BoardIndex() {
        boards.add(new BoardInfo("0"));
    }

    public BoardInfo find(String boardId) {
        synchronized (boards) {
            for (BoardInfo info : boards) {
                // Entries with a null id are skipped, so find(null) returns null.
                if (info.boardId != null && info.boardId.equals(boardId)) return info;
            }
        }
        return null;
    }

    /** Null for a position outside the list. */
    public BoardInfo at(int index) {
        synchronized (boards) {
            return index >= 0 && index < boards.size() ? boards.get(index) : null;
        }
    }

    public int size() {
        return boards.size();
    }

    /** Makes the board with this id current; an unknown id keeps index if it is a valid position. */
    public void update(int index, String boardId) {
        // find takes this same monitor again, which Java allows because monitors are reentrant.
        synchronized (boards) {
            // With ids "0", "5", "9": update(7, "5") selects 1, update(1, "x") selects 1, and
            // update(7, "x") leaves currentIndex unchanged.
            int position = boards.indexOf(find(boardId));
            if (position >= 0) {
                currentIndex = position;
            } else if (index >= 0 && index < boards.size()) {
                currentIndex = index;
            }
        }
    }

    /** Marks the index as changed now. */
    public void save() {
        lastUpdateTime = System.currentTimeMillis();
    }
}
