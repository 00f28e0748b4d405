/*
 * Keeps per-tool ItemState values keyed by tool name, plus the key of the current tool. ensureTool
 * creates a state on first use, and select switches the current key and makes sure its state
 * exists. applyPenSettings copies BoardSession values into three fixed tools and picks the current
 * tool from the session's tool type. snapshot and restore move every non-null state through
 * ItemState.copy, together with the current key.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class ToolStateStore {

    public final ConcurrentHashMap toolStates = new ConcurrentHashMap();
    /**
     * Maps a ToolType to the tool key that applyPenSettings selects for it.
     */
    public final EnumMap toolKeysByType = new EnumMap(ToolType.class);
    /**
     * volatile so a selection made on one thread is seen by readers on others. It may name a key
     * with no state after restore, and then getCurrentTool returns null.
     */
    public volatile String currentKey;

    public static final class Snapshot {
        public final String currentKey;
        public final Map<String, ItemState> tools;

        public Snapshot(String str, HashMap hashMap) {
            this.currentKey = str;
            this.tools = hashMap;
        }
    }

    public final void ensureTool(@NonNull String str) {
        // computeIfAbsent builds a new ItemState from the name only when none exists, so an
        // existing state and its settings are kept.
        this.toolStates.computeIfAbsent(str, (Function<String, ItemState>) ItemState::new);
    }

    @Nullable
    public final ItemState getCurrentTool() {
        String str = this.currentKey;
        return str == null ? null : (ItemState) this.toolStates.get(str);
    }

    @Nullable
    public final ItemState getTool(@NonNull String str) {
        return (ItemState) this.toolStates.get(str);
    }

    public final void applyPenSettings(@NonNull BoardSession boardSession) {
        // All three states are ensured first, so the null checks below pass unless another thread
        // removes an entry meanwhile.
        ensureTool("pen-path");
        ensureTool("pen-ballpoint");
        ensureTool("eraser-path");
        ConcurrentHashMap concurrentHashMap = this.toolStates;
        ItemState itemState = (ItemState) concurrentHashMap.get("pen-path");
        if (itemState != null) {
            itemState.mode = boardSession.mode;
            itemState.flags = boardSession.size;
            itemState.enabled = boardSession.enabled;
            itemState.index = boardSession.sharpness;
        }
        ItemState itemState2 = (ItemState) concurrentHashMap.get("pen-ballpoint");
        if (itemState2 != null) {
            itemState2.mode = boardSession.mode;
            itemState2.flags = boardSession.size;
            // The ballpoint pen shares mode and size with the path pen, but is always set disabled
            // with index 0.
            itemState2.enabled = false;
            itemState2.index = 0;
        }
        ItemState itemState3 = (ItemState) concurrentHashMap.get("eraser-path");
        if (itemState3 != null) {
            itemState3.priority = boardSession.eraserSize;
        }
        // The key mapped to the session's tool type is selected first. A PATH tool that is
        // disabled or has sharpness 0 is then switched to the ballpoint pen. For example, PATH
        // with enabled true and sharpness 0 ends on "pen-ballpoint".
        ToolType toolType = boardSession.toolType;
        EnumMap enumMap = this.toolKeysByType;
        String str = (String) enumMap.get(toolType);
        if (str != null) {
            select(str);
        }
        if (boardSession.toolType == ToolType.PATH && (!boardSession.enabled || boardSession.sharpness == 0)) {
            select("pen-ballpoint");
        }
    }

    public final void addTool(@NonNull ItemState itemState) {
        this.toolStates.put(itemState.name, itemState);
        // The first tool added becomes current, and later adds leave the selection alone. Adding a
        // name that already exists replaces its state.
        if (this.currentKey == null) {
            this.currentKey = itemState.name;
        }
    }

    public final void restore(@Nullable Snapshot snapshot) {
        // Clearing first makes the store hold exactly the snapshot's non-null tools. The current
        // key is set last and is not ensured to exist.
        this.toolStates.clear();
        for (Map.Entry entry : snapshot.tools.entrySet()) {
            ItemState itemState = (ItemState) entry.getValue();
            if (itemState != null) {
                this.toolStates.put((String) entry.getKey(), itemState.copy());
            }
        }
        this.currentKey = snapshot.currentKey;
    }

    public final void select(@Nullable String str) {
        if (str != null) {
            this.currentKey = str;
            ensureTool(str);
        }
    }

    @Nullable
    public final Snapshot snapshot() {
        HashMap hashMap = new HashMap();
        // Iterating a ConcurrentHashMap is weakly consistent, so changes made during the snapshot
        // may or may not appear in it.
        for (Map.Entry entry : (Set<Map.Entry>) this.toolStates.entrySet()) {
            ItemState itemState = (ItemState) entry.getValue();
            if (itemState != null) {
                hashMap.put((String) entry.getKey(), itemState.copy());
            }
        }
        return new Snapshot(this.currentKey, hashMap);
    }
}
