/*
 * Accessors shared by TaskRewardCountSnapshot and its Builder, so fields read the same way before
 * and after build.
 */
package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.MessageLite;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface TaskRewardCountSnapshotOrBuilder extends MessageLiteOrBuilder {
    public String getFeatureId();

    public ByteString getFeatureIdBytes();

    public int getCount();

    /**
     * A string that is empty when unset; getDateBytes gives its UTF-8 bytes.
     */
    public String getDate();

    public ByteString getDateBytes();

    @Override
    public MessageLite getDefaultInstanceForType();

    @Override
    public boolean isInitialized();
}
