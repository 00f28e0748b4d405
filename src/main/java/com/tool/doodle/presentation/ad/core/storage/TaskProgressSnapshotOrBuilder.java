package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.z;

import unnamed.ie0;
import unnamed.ta;

/**
 * Read-only view shared by the message and its Builder; on the Builder, getters read the instance
 * it is currently building.
 */
public interface TaskProgressSnapshotOrBuilder extends ie0 {
    public String getTaskId();

    /**
     * UTF-8 bytes of getTaskId().
     */
    public ta getTaskIdBytes();

    public int getCurrentProgress();

    public boolean getClaimed();

    public long getLastUpdateMillis();

    public long getClaimTimeMillis();

    @Override
    public z getDefaultInstanceForType();

    @Override
    public boolean isInitialized();
}
