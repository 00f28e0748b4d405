// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package unnamed;

import android.util.SparseArray;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

/** Builds a PluginValueSet from int keys. */
public final class ValueSetBuilder {
    private final SparseArray<Object> values = new SparseArray<>();

    private ValueSetBuilder() {
    }

    public static ValueSetBuilder create() {
        return new ValueSetBuilder();
    }

    public static ValueSetBuilder from(PluginValueSet base) {
        ValueSetBuilder builder = new ValueSetBuilder();
        if (base != null) {
            SparseArray<Object> src = base.sparseArray();
            for (int i = 0; i < src.size(); i++) builder.values.put(src.keyAt(i), src.valueAt(i));
        }
        return builder;
    }

    public ValueSetBuilder putString(int key, String value) {
        values.put(key, value);
        return this;
    }

    public ValueSetBuilder putInt(int key, int value) {
        values.put(key, value);
        return this;
    }

    public ValueSetBuilder putObject(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public PluginValueSet build() {
        SparseArray<Object> copy = values.clone();
        return () -> copy;
    }
}
