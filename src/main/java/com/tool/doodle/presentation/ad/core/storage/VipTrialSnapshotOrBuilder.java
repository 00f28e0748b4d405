package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.MessageLite;

import unnamed.MessageOrBuilder;

/**
 * Shared by message and Builder; unset fields read as 0.
 */
public interface VipTrialSnapshotOrBuilder extends MessageOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    long getExpireTimeMillis();

    long getLastCheckTimeMillis();

    @Override
    boolean isInitialized();
}
