package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.z;

import unnamed.ie0;
import unnamed.ta;

/**
 * Read-only view shared by the message and its Builder; getters never modify state.
 */
public interface TaskRewardCountSnapshotOrBuilder extends ie0 {
    public String getFeatureId();

    public ta getFeatureIdBytes();

    public int getCount();

    public String getDate();

    /**
     * UTF-8 bytes of getDate().
     */
    public ta getDateBytes();

    @Override
    public z getDefaultInstanceForType();

    @Override
    public boolean isInitialized();
}
