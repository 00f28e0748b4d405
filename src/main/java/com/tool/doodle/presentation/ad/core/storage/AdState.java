/*
 * Holder that cannot be instantiated; its registerAllExtensions adds nothing to the given
 * registry.
 */
package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.ExtensionRegistryLite;

public final class AdState {

    private AdState() {
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
}
