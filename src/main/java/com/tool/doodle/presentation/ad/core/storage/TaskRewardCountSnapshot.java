package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/**
 * 任务领取计数 Protobuf 快照
 */
public final class TaskRewardCountSnapshot extends
        GeneratedMessageLite<TaskRewardCountSnapshot, TaskRewardCountSnapshot.Builder> implements
        TaskRewardCountSnapshotOrBuilder {
    private static final TaskRewardCountSnapshot DEFAULT_INSTANCE;
    public static final int FEATURE_ID_FIELD_NUMBER = 1;
    private String featureId_ = "";
    public static final int COUNT_FIELD_NUMBER = 2;
    private int count_;
    public static final int DATE_FIELD_NUMBER = 3;
    private String date_ = "";
    private static volatile Parser<TaskRewardCountSnapshot> PARSER;

    private TaskRewardCountSnapshot() {
    }

    @Override
    public String getFeatureId() {
        return this.featureId_;
    }

    @Override
    public ByteString getFeatureIdBytes() {
        return ByteString.copyFromUtf8(this.featureId_);
    }

    private void setFeatureId(String string) {
        string.getClass();
        this.featureId_ = string;
    }

    private void setFeatureIdBytes(ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        String string = byteString.toStringUtf8();
        this.featureId_ = string;
    }

    private void clearFeatureId() {
        this.featureId_ = TaskRewardCountSnapshot.getDefaultInstance().getFeatureId();
    }

    @Override
    public int getCount() {
        return this.count_;
    }

    private void setCount(int count) {
        this.count_ = count;
    }

    private void clearCount() {
        this.count_ = 0;
    }

    @Override
    public String getDate() {
        return this.date_;
    }

    @Override
    public ByteString getDateBytes() {
        return ByteString.copyFromUtf8(this.date_);
    }

    private void setDate(String string) {
        string.getClass();
        this.date_ = string;
    }

    private void setDateBytes(ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        String string = byteString.toStringUtf8();
        this.date_ = string;
    }

    private void clearDate() {
        this.date_ = TaskRewardCountSnapshot.getDefaultInstance().getDate();
    }

    public static TaskRewardCountSnapshot parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (TaskRewardCountSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, byteBuffer);
    }

    public static TaskRewardCountSnapshot parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (TaskRewardCountSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static TaskRewardCountSnapshot parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (TaskRewardCountSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, byteString);
    }

    public static TaskRewardCountSnapshot parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (TaskRewardCountSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static TaskRewardCountSnapshot parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (TaskRewardCountSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static TaskRewardCountSnapshot parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (TaskRewardCountSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TaskRewardCountSnapshot parseFrom(InputStream inputStream) throws IOException {
        return (TaskRewardCountSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, inputStream);
    }

    public static TaskRewardCountSnapshot parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (TaskRewardCountSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static TaskRewardCountSnapshot parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (TaskRewardCountSnapshot) GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, inputStream);
    }

    public static TaskRewardCountSnapshot parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (TaskRewardCountSnapshot) GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static TaskRewardCountSnapshot parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
        return (TaskRewardCountSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static TaskRewardCountSnapshot parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (TaskRewardCountSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(TaskRewardCountSnapshot taskRewardCountSnapshot) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(taskRewardCountSnapshot);
    }

    public static TaskRewardCountSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<TaskRewardCountSnapshot> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0,
            Object arg1) {
        // 按 GeneratedMessageLite.MethodToInvoke 的枚举序号分派生成代码的各项操作
        switch (method.ordinal()) {
            case 0: {
                return (byte)1;
            }
            case 1: {
                return null;
            }
            case 2: {
                Object[] objects = new Object[]{
                        "featureId_",
                        "count_",
                        "date_",
                };
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001Ȉ\u0002\u0004\u0003Ȉ", objects);
            }
            case 3: {
                return new TaskRewardCountSnapshot();
            }
            case 4: {
                return new Builder();
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                Parser<TaskRewardCountSnapshot> parser = PARSER;
                if (parser != null) return parser;
                synchronized (TaskRewardCountSnapshot.class) {
                    if (PARSER != null) return PARSER;
                    PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    return parser;
                }
            }
        }
        throw new UnsupportedOperationException();
    }

    static {
        DEFAULT_INSTANCE = new TaskRewardCountSnapshot();
        GeneratedMessageLite.registerDefaultInstance(
                TaskRewardCountSnapshot.class,
                DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<TaskRewardCountSnapshot, Builder> implements
            TaskRewardCountSnapshotOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public String getFeatureId() {
            return ((TaskRewardCountSnapshot)this.instance).getFeatureId();
        }

        @Override
        public ByteString getFeatureIdBytes() {
            return ((TaskRewardCountSnapshot)this.instance).getFeatureIdBytes();
        }

        public Builder setFeatureId(String string) {
            this.copyOnWrite();
            ((TaskRewardCountSnapshot)this.instance).setFeatureId(string);
            return this;
        }

        public Builder setFeatureIdBytes(ByteString byteString) {
            this.copyOnWrite();
            ((TaskRewardCountSnapshot)this.instance).setFeatureIdBytes(byteString);
            return this;
        }

        public Builder clearFeatureId() {
            this.copyOnWrite();
            ((TaskRewardCountSnapshot)this.instance).clearFeatureId();
            return this;
        }

        @Override
        public int getCount() {
            return ((TaskRewardCountSnapshot)this.instance).getCount();
        }

        public Builder setCount(int count) {
            this.copyOnWrite();
            ((TaskRewardCountSnapshot)this.instance).setCount(count);
            return this;
        }

        public Builder clearCount() {
            this.copyOnWrite();
            ((TaskRewardCountSnapshot)this.instance).clearCount();
            return this;
        }

        @Override
        public String getDate() {
            return ((TaskRewardCountSnapshot)this.instance).getDate();
        }

        @Override
        public ByteString getDateBytes() {
            return ((TaskRewardCountSnapshot)this.instance).getDateBytes();
        }

        public Builder setDate(String string) {
            this.copyOnWrite();
            ((TaskRewardCountSnapshot)this.instance).setDate(string);
            return this;
        }

        public Builder setDateBytes(ByteString byteString) {
            this.copyOnWrite();
            ((TaskRewardCountSnapshot)this.instance).setDateBytes(byteString);
            return this;
        }

        public Builder clearDate() {
            this.copyOnWrite();
            ((TaskRewardCountSnapshot)this.instance).clearDate();
            return this;
        }
    }
}
