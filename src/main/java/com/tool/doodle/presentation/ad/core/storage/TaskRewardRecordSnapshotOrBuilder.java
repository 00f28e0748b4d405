/*
 * Read-only view of one reward record, implemented by both the snapshot message and its Builder,
 * so callers can read the same fields from a finished message or one still being built.
 */
package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.MessageLite;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface TaskRewardRecordSnapshotOrBuilder extends MessageLiteOrBuilder {
    MessageLite getDefaultInstanceForType();

    String getRecordId();

    /**
     * In the snapshot and its Builder, each Bytes getter returns a fresh UTF-8 encoding of the
     * matching string field.
     */
    ByteString getRecordIdBytes();

    int getRewardCount();

    String getRewardFeatureId();

    ByteString getRewardFeatureIdBytes();

    long getRewardHours();

    String getTaskCategory();

    ByteString getTaskCategoryBytes();

    String getTaskId();

    ByteString getTaskIdBytes();

    String getTaskTitle();

    ByteString getTaskTitleBytes();

    long getTimestampMillis();

    boolean isInitialized();
}
