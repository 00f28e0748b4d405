/*
 * Accessors shared by TaskProgressSnapshot and its Builder, so code can read progress fields from
 * either a built message or one still being built.
 */
package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.MessageLite;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface TaskProgressSnapshotOrBuilder extends MessageLiteOrBuilder {
    public String getTaskId();

    /**
     * UTF-8 bytes of getTaskId().
     */
    public ByteString getTaskIdBytes();

    public int getCurrentProgress();

    public boolean getClaimed();

    public long getLastUpdateMillis();

    public long getClaimTimeMillis();

    @Override
    public MessageLite getDefaultInstanceForType();

    @Override
    public boolean isInitialized();
}
