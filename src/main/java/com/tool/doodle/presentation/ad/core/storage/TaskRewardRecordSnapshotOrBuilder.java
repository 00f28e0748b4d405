package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.z;

import unnamed.ie0;
import unnamed.ta;

/**
 * Read-only view shared by the snapshot message and its Builder, so callers can read fields
 * without caring which one they hold.
 */
public interface TaskRewardRecordSnapshotOrBuilder extends ie0 {
    z getDefaultInstanceForType();

    String getRecordId();

    ta getRecordIdBytes();

    int getRewardCount();

    String getRewardFeatureId();

    ta getRewardFeatureIdBytes();

    long getRewardHours();

    String getTaskCategory();

    ta getTaskCategoryBytes();

    String getTaskId();

    ta getTaskIdBytes();

    String getTaskTitle();

    ta getTaskTitleBytes();

    long getTimestampMillis();

    boolean isInitialized();
}
