package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.MessageLite;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view of one day's ad progress, with a date string and a watched count.
 */
public interface DailyAdProgressSnapshotOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <pre>
     *统计日期
     * </pre>
     *
     * <code>string date = 1;</code>
     *
     * @return The date.
     */
    String getDate();

    /**
     * <pre>
     *统计日期
     * </pre>
     *
     * <code>string date = 1;</code>
     *
     * @return The bytes for date.
     */
    ByteString
    getDateBytes();

    /**
     * <pre>
     * 累计观看广告次数
     * </pre>
     *
     * <code>int32 total_watched_count = 2;</code>
     *
     * @return The totalWatchedCount.
     */
    int getTotalWatchedCount();

    /**
     * Proto3 scalar fields have no presence check: an empty date or zero count looks the same as
     * an unset one.
     */
    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * With no required fields this always reports true.
     */
    @Override
    boolean isInitialized();

}
