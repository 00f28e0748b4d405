package unnamed;

import android.graphics.Rect;

import com.tool.doodlesdk.board.operations.BaseOperation;

import java.util.Collections;
import java.util.List;

/** Finds the committed operations whose bounds meet a screen rect. */
public interface SpatialIndex {
    boolean isEnabled();

    QueryResult query(Rect viewport, float scale, float translateX, float translateY);

    void add(BaseOperation operation);

    void remove(BaseOperation operation);

    void reset();

    /** The hits in sequence order; usedIndex is false when no index answered. */
    final class QueryResult {
        public final List<BaseOperation> results;
        public final boolean usedIndex;
        public final boolean empty;
        public final int gridCount;
        public final int hitCount;

        public QueryResult(List<BaseOperation> results, boolean usedIndex, boolean empty, int gridCount, int hitCount) {
            this.results = results;
            this.usedIndex = usedIndex;
            this.empty = empty;
            this.gridCount = gridCount;
            this.hitCount = hitCount;
        }
    }

    /** The index of a board that keeps none: disabled, so callers scan every operation. */
    final class Empty implements SpatialIndex {
        public static final Empty INSTANCE = new Empty();

        @Override public boolean isEnabled() { return false; }

        @Override
        public QueryResult query(Rect viewport, float scale, float translateX, float translateY) {
            return new QueryResult(Collections.emptyList(), false, true, 0, 0);
        }

        @Override public void add(BaseOperation operation) { }

        @Override public void remove(BaseOperation operation) { }

        @Override public void reset() { }
    }
}
