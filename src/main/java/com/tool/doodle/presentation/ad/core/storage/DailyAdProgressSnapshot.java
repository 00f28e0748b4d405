package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/**
 * <pre>
 * 每日广告批数进度
 * </pre>
 */
public final class DailyAdProgressSnapshot extends GeneratedMessageLite<DailyAdProgressSnapshot, DailyAdProgressSnapshot.Builder> implements DailyAdProgressSnapshotOrBuilder {
    public static final int DATE_FIELD_NUMBER = 1;
    /**
     * 累计观看广告次数
     *
     * <code>int32 total_watched_count = 2;</code>
     */
    public static final int TOTAL_WATCHED_COUNT_FIELD_NUMBER = 2;
    private static final DailyAdProgressSnapshot DEFAULT_INSTANCE;
    private static volatile Parser<DailyAdProgressSnapshot> PARSER;
    /**
     * <pre>
     *统计日期
     * </pre>
     *
     * <code>string date = 1;</code>
     */
    private String date_ = "";
    private int totalWatchedCount_;

    static {
        DailyAdProgressSnapshot defaultInstance = new DailyAdProgressSnapshot();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                DailyAdProgressSnapshot.class, defaultInstance);
    }

    private DailyAdProgressSnapshot() {
    }

    private void clearDate() {
        date_ = getDefaultInstance().getDate();
    }

    private void clearTotalWatchedCount() {
        totalWatchedCount_ = 0;
    }

    public static DailyAdProgressSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static DailyAdProgressSnapshot parseDelimitedFrom(InputStream stream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static DailyAdProgressSnapshot parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<DailyAdProgressSnapshot> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setDate(
            String value) {
        Objects.requireNonNull(value);
        date_ = value;
    }

    private void setDateBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        date_ =
                value.toStringUtf8();

    }

    private void setTotalWatchedCount(
            int value) {


        totalWatchedCount_ = value;
    }

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new DailyAdProgressSnapshot();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "date_",
                        "totalWatchedCount_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0004";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<DailyAdProgressSnapshot> parser = PARSER;
                if (parser == null) {
                    synchronized (DailyAdProgressSnapshot.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<DailyAdProgressSnapshot>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * <pre>
     *统计日期
     * </pre>
     *
     * <code>string date = 1;</code>
     *
     * @return The date.
     */
    @Override
    public String getDate() {
        return date_;
    }

    /**
     * <pre>
     *统计日期
     * </pre>
     *
     * <code>string date = 1;</code>
     *
     * @return The bytes for date.
     */
    @Override
    public ByteString
    getDateBytes() {
        return ByteString.copyFromUtf8(date_);
    }

    /**
     * <pre>
     * 累计观看广告次数
     * </pre>
     *
     * <code>int32 total_watched_count = 2;</code>
     *
     * @return The totalWatchedCount.
     */
    @Override
    public int getTotalWatchedCount() {
        return totalWatchedCount_;
    }

    public static Builder newBuilder(DailyAdProgressSnapshot prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static DailyAdProgressSnapshot parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DailyAdProgressSnapshot parseFrom(
            ByteBuffer byteBuffer,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static DailyAdProgressSnapshot parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DailyAdProgressSnapshot parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DailyAdProgressSnapshot parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DailyAdProgressSnapshot parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DailyAdProgressSnapshot parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DailyAdProgressSnapshot parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DailyAdProgressSnapshot parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DailyAdProgressSnapshot parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * <pre>
     * 每日广告批数进度
     * </pre>
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<DailyAdProgressSnapshot, Builder> implements
            DailyAdProgressSnapshotOrBuilder {
        // Construct using com.tool.doodle.presentation.ad.core.storage.DailyAdProgressSnapshot.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <pre>
         *统计日期
         * </pre>
         *
         * <code>string date = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearDate() {
            copyOnWrite();
            instance.clearDate();
            return this;
        }

        /**
         * <pre>
         * 累计观看广告次数
         * </pre>
         *
         * <code>int32 total_watched_count = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearTotalWatchedCount() {
            copyOnWrite();
            instance.clearTotalWatchedCount();
            return this;
        }

        /**
         * <pre>
         *统计日期
         * </pre>
         *
         * <code>string date = 1;</code>
         *
         * @return The date.
         */
        @Override
        public String getDate() {
            return instance.getDate();
        }

        /**
         * <pre>
         *统计日期
         * </pre>
         *
         * <code>string date = 1;</code>
         *
         * @return The bytes for date.
         */
        @Override
        public ByteString
        getDateBytes() {
            return instance.getDateBytes();
        }

        /**
         * <pre>
         *统计日期
         * </pre>
         *
         * <code>string date = 1;</code>
         *
         * @param value The date to set.
         * @return This builder for chaining.
         */
        public Builder setDate(
                String value) {
            copyOnWrite();
            instance.setDate(value);
            return this;
        }

        /**
         * <pre>
         *统计日期
         * </pre>
         *
         * <code>string date = 1;</code>
         *
         * @param value The bytes for date to set.
         * @return This builder for chaining.
         */
        public Builder setDateBytes(
                ByteString value) {
            copyOnWrite();
            instance.setDateBytes(value);
            return this;
        }

        /**
         * <pre>
         * 累计观看广告次数
         * </pre>
         *
         * <code>int32 total_watched_count = 2;</code>
         *
         * @return The totalWatchedCount.
         */
        @Override
        public int getTotalWatchedCount() {
            return instance.getTotalWatchedCount();
        }

        /**
         * <pre>
         * 累计观看广告次数
         * </pre>
         *
         * <code>int32 total_watched_count = 2;</code>
         *
         * @param value The totalWatchedCount to set.
         * @return This builder for chaining.
         */
        public Builder setTotalWatchedCount(int value) {
            copyOnWrite();
            instance.setTotalWatchedCount(value);
            return this;
        }
    }
}
