package unnamed;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Mutable per-item state identified by a fixed name.
 */
public final class ItemState {
    public int flags;
    public boolean enabled;
    public int index;
    public int priority;
    public int mode;
    public final HashMap extras = new HashMap<>();
    public final String name;

    public ItemState(@NonNull String name) {
        this.name = name;
    }

    /**
     * The copy keeps the same name and gets a new extras map filled from this one, so later puts
     * on either map do not show in the other, though the stored values themselves are shared.
     */
    public final ItemState copy() {
        ItemState copy = new ItemState(name);
        copy.flags = this.flags;
        copy.index = index;
        copy.enabled = enabled;
        copy.priority = priority;
        copy.mode = mode;
        copy.extras.putAll(extras);
        return copy;
    }
}
