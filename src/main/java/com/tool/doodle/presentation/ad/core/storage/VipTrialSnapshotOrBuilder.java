/*
 * Read access to the two millisecond timestamps, shared by the snapshot message and its builder.
 */
package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface VipTrialSnapshotOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * Reads 0 after a clear.
     */
    long getExpireTimeMillis();

    long getLastCheckTimeMillis();

    @Override
    boolean isInitialized();
}
