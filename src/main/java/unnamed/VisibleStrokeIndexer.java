/*
 * Indexes drawn strokes by their world-space bounds so a screen viewport can be answered with only
 * the strokes that overlap it. add turns each DrawOperation into an OperationEntry and registers
 * it in every square tile its bounds touch. A tile keeps a flat list until it holds 160 entries,
 * then moves them into a QuadNode tree that subdivides further. query maps the viewport into world
 * coordinates, gathers matching entries from the covered tiles, and returns their operations
 * sorted by seq. entries and buckets are shared state guarded by lock, and remove relies on the
 * tile keys recorded during add.
 */
package unnamed;

import android.graphics.Rect;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tool.doodlesdk.board.operations.BaseOperation;
import com.tool.doodlesdk.board.operations.DrawOperation;
import com.tool.doodlesdk.board.shapes.BaseShape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * 스트로크 가시성 인덱서.
 *
 * - 타일 버킷에 스트로크 bounds를 등록하고, 버킷이 커지면 quad-node로 분할해 hit 후보를 제한한다.
 * - add는 DrawOperation 이외를 무시한다.
 */
public final class VisibleStrokeIndexer implements SpatialIndex {

    /**
     * Number of pending entries a tile may hold before indexEntry converts it to a QuadNode; the
     * 160th entry triggers the split.
     */
    public static final int BUCKET_SPLIT_THRESHOLD = 160;
    /**
     * Entry count at which a QuadNode leaf divides into four children.
     */
    public static final int NODE_SPLIT_THRESHOLD = 48;
    /**
     * Nodes may split only while shallower than this; a 256 px tile bottoms out in 16 px leaves,
     * and the minimum 64 px tile in 4 px leaves.
     */
    public static final int MAX_NODE_DEPTH = 4;

    /**
     * World-pixel side of each square tile, never below 64.
     */
    public final int tileSize;
    /**
     * Guards entries and buckets, which are LongSparseArray maps with no synchronization of their
     * own.
     */
    public final Object lock = new Object();
    /**
     * Read outside the lock; while false, query returns empty results and add and remove do
     * nothing, but existing entries are kept.
     */
    public volatile boolean enabled = true;

    /**
     * Maps an operation's seq to its entry so remove can find the tile keys recorded at add time.
     */
    public final LongSparseArray<OperationEntry> entries = new LongSparseArray<>();
    /**
     * Maps a packed tile key to its Bucket; indexEntry creates buckets on demand and unindexEntry
     * drops them once empty.
     */
    public final LongSparseArray<Bucket> buckets = new LongSparseArray<>();

    public VisibleStrokeIndexer(int tileSize) {
        // Small or non-positive sizes such as 32 or 0 become 64, which also keeps tile division
        // away from zero.
        this.tileSize = Math.max(64, tileSize);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 비활성이거나 viewport가 비어 있으면 빈 결과를 반환한다.
     */
    @NonNull
    @Override
    public QueryResult query(
            @NonNull Rect viewport,
            float scale,
            float translateX,
            float translateY
    ) {
        if (!enabled || viewport.isEmpty()) {
            return new QueryResult(Collections.emptyList(), false, true, 0, 0);
        }

        // Non-positive scales fall back to 1 so the division stays finite. Screen value v maps to
        // world (v - translate) / scale; e.g. viewport (0,0,1080,1920) with scale 2 and translate
        // (100,200) gives world x -50..490 and y -100..860.
        float safeScale = scale <= 0f ? 1f : scale;
        float left = (viewport.left - translateX) / safeScale;
        float right = (viewport.right - translateX) / safeScale;
        float top = (viewport.top - translateY) / safeScale;
        float bottom = (viewport.bottom - translateY) / safeScale;

        // Orders the edges so left <= right and top <= bottom before rounding.
        float worldLeft = Math.min(left, right);
        float worldRight = Math.max(left, right);
        float worldTop = Math.min(top, bottom);
        float worldBottom = Math.max(top, bottom);

        Rect worldRect = new Rect();
        // Rounds outward and pads 12 px on every side, so the example above becomes
        // (-62,-112,502,872) and strokes just outside the viewport are still returned.
        worldRect.left = (int) Math.floor(worldLeft) - 12;
        worldRect.top = (int) Math.floor(worldTop) - 12;
        worldRect.right = (int) Math.ceil(worldRight) + 12;
        worldRect.bottom = (int) Math.ceil(worldBottom) + 12;
        if (worldRect.isEmpty()) {
            return new QueryResult(Collections.emptyList(), false, true, 0, 0);
        }

        // An entry that spans several tiles, or several quad leaves, is reached more than once;
        // the set keeps one copy in first-seen order.
        LinkedHashSet<OperationEntry> merged = new LinkedHashSet<>();
        int queryGridCount = 0;

        synchronized (lock) {
            // With nothing indexed the result carries false in its second flag, the same as the
            // disabled case, unlike a search that ran and found nothing.
            if (entries.size() == 0 || buckets.size() == 0) {
                return new QueryResult(Collections.emptyList(), false, true, 0, 0);
            }

            // The tile range includes the tiles holding the right and bottom edges.
            int minX = toTileIndex(worldRect.left);
            int maxX = toTileIndex(worldRect.right);
            int minY = toTileIndex(worldRect.top);
            int maxY = toTileIndex(worldRect.bottom);

            for (int y = minY; y <= maxY; y++) {
                for (int x = minX; x <= maxX; x++) {
                    long key = packKey(x, y);
                    Bucket bucket = buckets.get(key);
                    if (bucket == null) {
                        continue;
                    }

                    // Counts every existing bucket in the range, including ones whose bounds then
                    // fail the intersection test.
                    queryGridCount++;
                    if (!Rect.intersects(bucket.bounds, worldRect)) {
                        continue;
                    }

                    // A bucket holds entries either in its node or in its pending list, never
                    // both, because indexEntry clears the list when it builds the node.
                    if (bucket.node != null) {
                        bucket.node.collect(worldRect, merged);
                    } else {
                        ArrayList<OperationEntry> pending = bucket.pendingEntries;
                        for (int i = 0; i < pending.size(); i++) {
                            OperationEntry entry = pending.get(i);
                            if (Rect.intersects(entry.bounds, worldRect)) {
                                merged.add(entry);
                            }
                        }
                    }
                }
            }
        }

        if (merged.isEmpty()) {
            return new QueryResult(Collections.emptyList(), true, true, queryGridCount, 0);
        }

        // The lock is released here; only the final operation references of the collected entries
        // are read.
        ArrayList<BaseOperation> out = new ArrayList<>(merged.size());
        for (OperationEntry entry : merged) {
            out.add(entry.operation);
        }
        // Sorts by ascending seq so callers get one order regardless of the tile visiting order.
        Collections.sort(out, seqComparator);
        return new QueryResult(out, true, false, queryGridCount, out.size());
    }

    @Override
    public void add(@NonNull BaseOperation operation) {
        if (!enabled) {
            return;
        }
        // Only DrawOperation instances are indexed; any other type is ignored without error.
        if (!(operation instanceof DrawOperation)) {
            return;
        }

        OperationEntry entry = createEntry(operation);
        if (entry == null) {
            return;
        }

        synchronized (lock) {
            // The map slot and the tile registrations are updated under one lock so query never
            // sees one without the other.
            entries.put(operation.getSeq(), entry);
            indexEntry(entry);
        }

        final long seq = operation.getSeq();
        final int index = entry.tileKeys.length;
        final Rect b = entry.bounds;
        final String rectText = b.toShortString();
    }

    @Override
    public void remove(@NonNull BaseOperation operation) {
        if (!enabled) {
            return;
        }

        synchronized (lock) {
            // Looks the entry up by seq rather than by operation identity, so any operation
            // carrying the same seq removes it.
            OperationEntry entry = entries.get(operation.getSeq());
            if (entry == null) {
                return;
            }
            // Walks the tile keys stored on the entry, so the buckets are cleaned without
            // recomputing bounds.
            unindexEntry(entry);
            entries.remove(operation.getSeq());
        }

        long seq = operation.getSeq();
    }

    @Override
    public void reset() {
        // Clears both maps together; tiles and nodes come back only as later add calls arrive.
        synchronized (lock) {
            entries.clear();
            buckets.clear();
        }
    }

    @NonNull
    @Override
    public String toString() {
        synchronized (lock) {
            return String.format(
                    Locale.US,
                    "[VisibleStrokeIndexer] entries=%d, buckets=%d, tile=%dpx",
                    entries.size(),
                    buckets.size(),
                    tileSize
            );
        }
    }

    @Nullable
    private OperationEntry createEntry(@NonNull BaseOperation operation) {
        BaseShape shape = operation.getShape();
        if (shape == null) {
            return null;
        }

        // 빈/무효 Rect는 index에 넣지 않는다.
        Rect world = shape.getCachedBounds(shape.getScale(), shape.getXOffset(), shape.getYOffset());
        // A shape with null or empty cached bounds yields no entry, so add skips it entirely.
        if (world == null || world.isEmpty()) {
            return null;
        }

        // 공유하지 않도록 Rect를 복사한다.
        return new OperationEntry(operation, new Rect(world));
    }

    /**
     * Registers the entry in every tile its bounds reach and stores those tile keys on the entry
     * for unindexEntry; callers in this class hold lock. E.g. bounds (100,100,600,300) with 256 px
     * tiles cover x tiles 0..2 and y tiles 0..1, giving six keys.
     */
    public void indexEntry(@NonNull OperationEntry entry) {
        Rect worldRect = entry.bounds;
        int minX = toTileIndex(worldRect.left);
        int maxX = toTileIndex(worldRect.right);
        int minY = toTileIndex(worldRect.top);
        int maxY = toTileIndex(worldRect.bottom);

        if (minX > maxX || minY > maxY) {
            entry.tileKeys = new long[0];
            return;
        }

        // One slot per tile in the inclusive range, filled row by row.
        long[] keys = new long[(maxX - minX + 1) * (maxY - minY + 1)];
        int idx = 0;
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                long key = packKey(x, y);
                keys[idx++] = key;

                Bucket bucket = buckets.get(key);
                // A bucket is created the first time any entry reaches that tile.
                if (bucket == null) {
                    bucket = new Bucket(x, y, tileSize);
                    buckets.put(key, bucket);
                }

                // 버킷이 충분히 커지면 quad 노드를 구성한다.
                if (bucket.node != null) {
                    bucket.node.insert(entry);
                } else {
                    bucket.pendingEntries.add(entry);
                    // Once the list reaches 160, all pending entries including this one move into
                    // a fresh depth-0 QuadNode covering the tile and the list is emptied; later
                    // entries go straight into the node.
                    if (bucket.pendingEntries.size() >= BUCKET_SPLIT_THRESHOLD && bucket.bounds.width() > 1 && bucket.bounds.height() > 1) {
                        bucket.node = new QuadNode(bucket.bounds, 0, NODE_SPLIT_THRESHOLD, MAX_NODE_DEPTH);
                        for (OperationEntry pending : bucket.pendingEntries) {
                            bucket.node.insert(pending);
                        }
                        bucket.pendingEntries.clear();
                    }
                }
            }
        }

        if (idx < keys.length) {
            long[] compact = new long[idx];
            System.arraycopy(keys, 0, compact, 0, idx);
            entry.tileKeys = compact;
        } else {
            entry.tileKeys = keys;
        }
    }

    /**
     * Reverses indexEntry for each recorded tile key, removing the entry from the node or pending
     * list and discarding a bucket once nothing remains in it. Setting tileKeys to null makes a
     * second call return at once.
     */
    public void unindexEntry(@NonNull OperationEntry entry) {
        if (entry.tileKeys == null) {
            return;
        }

        for (long key : entry.tileKeys) {
            Bucket bucket = buckets.get(key);
            if (bucket == null) {
                continue;
            }

            if (bucket.node != null) {
                bucket.node.removeEntry(entry);
                // An emptied node is dropped, returning the bucket to list mode with an empty
                // pending list.
                if (bucket.node.isEmpty()) {
                    bucket.node = null;
                }
            } else {
                bucket.pendingEntries.remove(entry);
            }

            // Either storage form is checked, so an empty bucket leaves the map and query no
            // longer counts it.
            if ((bucket.node == null ? bucket.pendingEntries.isEmpty() : bucket.node.isEmpty())) {
                buckets.remove(key);
            }
        }

        entry.tileKeys = null;
    }

    /**
     * Floor division by tileSize, so negative coordinates land in negative tiles; with 256 px
     * tiles, 300 gives 1, -1 gives -1, -256 gives -1 and -257 gives -2.
     */
    public int toTileIndex(int value) {
        if (value >= 0) {
            return value / tileSize;
        }
        int abs = Math.abs(value);
        return -((abs + tileSize - 1) / tileSize);
    }

    /**
     * Puts tileX in the high 32 bits and tileY in the low 32 bits. The mask stops a negative tileY
     * from sign-extending over the x half, so tile (1,-1) packs to 0x00000001FFFFFFFF; with
     * disjoint halves the XOR acts as an OR.
     */
    private static long packKey(int tileX, int tileY) {
        long x = ((long) tileX) << 32;
        long y = ((long) tileY) & 0xffffffffL;
        return x ^ y;
    }

    /**
     * Holds the operation, a private copy of its world bounds, and the tile keys it was registered
     * under; tileKeys is null after unindexing.
     */
    public static final class OperationEntry {
        public final BaseOperation operation;
        public final Rect bounds;
        public long[] tileKeys = new long[0];

        public OperationEntry(@NonNull BaseOperation operation, @NonNull Rect bounds) {
            this.operation = operation;
            this.bounds = bounds;
        }
    }

    /**
     * One tile of the grid, storing entries in pendingEntries until the split threshold and in
     * node afterwards.
     */
    public static final class Bucket {
        public final Rect bounds;
        @Nullable
        public QuadNode node;
        public final ArrayList<OperationEntry> pendingEntries = new ArrayList<>();

        public Bucket(int tileX, int tileY, int tileSize) {
            // Tile (x, y) covers [x*tileSize, (x+1)*tileSize) on each axis; tile (-1,2) at 256 px
            // spans (-256,512,0,768).
            int left = tileX * tileSize;
            int top = tileY * tileSize;
            bounds = new Rect(left, top, left + tileSize, top + tileSize);
        }
    }

    /**
     * Quadtree node over part of a tile. A leaf stores entries directly; after splitting it
     * forwards each entry to every child whose bounds intersect it, so one entry can live in
     * several leaves.
     */
    public static final class QuadNode {
        public final Rect bounds;
        public final int depth;
        public final int splitThreshold;
        public final int maxDepth;

        /**
         * Counts entries inserted through this node, including those passed on to children, and
         * drives the split decision.
         */
        public int entryCount = 0;
        @Nullable
        public QuadNode[] children;
        public final ArrayList<OperationEntry> entries = new ArrayList<>();

        public QuadNode(@NonNull Rect bounds, int depth, int splitThreshold, int maxDepth) {
            this.bounds = new Rect(bounds);
            this.depth = depth;
            this.splitThreshold = splitThreshold;
            this.maxDepth = maxDepth;
        }

        public void insert(@NonNull OperationEntry entry) {
            // Once split, the entry goes straight to the intersecting children.
            if (children != null) {
                addToChildren(entry);
                entryCount++;
                return;
            }

            entries.add(entry);
            entryCount++;

            // Splits once this node has seen 48 entries, provided it is shallower than maxDepth
            // and still wider and taller than one pixel.
            boolean shouldSplit = entryCount >= splitThreshold
                && depth < maxDepth
                && bounds.width() > 1
                && bounds.height() > 1;

            if (shouldSplit) {
                if (children == null) {
                    children = new QuadNode[4];
                    // Midpoints sit at least one pixel in; e.g. bounds (0,0,256,256) split at
                    // (128,128) into four 128 px quadrants ordered top-left, top-right,
                    // bottom-left, bottom-right.
                    int midX = bounds.left + Math.max(1, bounds.width() / 2);
                    int midY = bounds.top + Math.max(1, bounds.height() / 2);

                    children[0] = new QuadNode(new Rect(bounds.left, bounds.top, midX, midY), depth + 1, splitThreshold, maxDepth);
                    children[1] = new QuadNode(new Rect(midX, bounds.top, bounds.right, midY), depth + 1, splitThreshold, maxDepth);
                    children[2] = new QuadNode(new Rect(bounds.left, midY, midX, bounds.bottom), depth + 1, splitThreshold, maxDepth);
                    children[3] = new QuadNode(new Rect(midX, midY, bounds.right, bounds.bottom), depth + 1, splitThreshold, maxDepth);
                }

                // Existing leaf entries are redistributed to the new children and the node stops
                // holding entries itself.
                for (OperationEntry pending : entries) {
                    addToChildren(pending);
                }
                entries.clear();
            }
        }

        /**
         * Without children the entry stays in this node's own list. Rect.intersects needs an
         * overlap of positive area, so an entry that only touches a child's edge is not given to
         * that child.
         */
        public void addToChildren(@NonNull OperationEntry entry) {
            if (children == null) {
                entries.add(entry);
                return;
            }

            for (QuadNode child : children) {
                if (child != null && Rect.intersects(child.bounds, entry.bounds)) {
                    child.insert(entry);
                }
            }
        }

        /**
         * Gathers matching entries, skipping any subtree whose bounds miss rect; the set removes
         * duplicates of entries stored in several leaves.
         */
        public void collect(@NonNull Rect rect, @NonNull LinkedHashSet<OperationEntry> out) {
            if (!Rect.intersects(bounds, rect)) {
                return;
            }

            if (children == null) {
                for (OperationEntry entry : entries) {
                    if (Rect.intersects(entry.bounds, rect)) {
                        out.add(entry);
                    }
                }
                return;
            }

            for (QuadNode child : children) {
                if (child != null) {
                    child.collect(rect, out);
                }
            }
        }

        /**
         * Descends into every child whose bounds intersect the entry's bounds, matching where
         * insert placed it. The count drops by one when at least one child was visited and never
         * goes below zero.
         */
        public void removeEntry(@NonNull OperationEntry entry) {
            if (children == null) {
                if (entries.remove(entry)) {
                    entryCount = Math.max(0, entryCount - 1);
                }
                return;
            }

            boolean removed = false;
            for (QuadNode child : children) {
                if (child == null) {
                    continue;
                }
                if (Rect.intersects(child.bounds, entry.bounds)) {
                    child.removeEntry(entry);
                    removed = true;
                }
            }

            if (removed) {
                entryCount = Math.max(0, entryCount - 1);
            }
        }

        /**
         * Looks only at stored entries, not entryCount; a split node is empty when all its
         * children are, and children are never merged back.
         */
        public boolean isEmpty() {
            if (children == null) {
                return entries.isEmpty();
            }
            for (QuadNode child : children) {
                if (child == null) {
                    continue;
                }
                if (!child.isEmpty()) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Orders operations by ascending seq, treating a null operation as seq 0.
     */
    public static final Comparator<BaseOperation> seqComparator =
        (a, b) -> Long.compare(
            a == null ? 0L : a.getSeq(),
            b == null ? 0L : b.getSeq()
        );
}
