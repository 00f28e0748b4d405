// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

/** Keyed values passed between the SDK and its adapters. */
public interface PluginValueSet {
    SparseArray<Object> sparseArray();
}
