package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

public final class TaskRewardRecordSnapshot extends GeneratedMessageLite<TaskRewardRecordSnapshot, TaskRewardRecordSnapshot.Builder> implements TaskRewardRecordSnapshotOrBuilder {
    private static final TaskRewardRecordSnapshot DEFAULT_INSTANCE = new TaskRewardRecordSnapshot();
    public static final int RECORD_ID_FIELD_NUMBER = 1;
    public static final int REWARD_COUNT_FIELD_NUMBER = 6;
    public static final int REWARD_FEATURE_ID_FIELD_NUMBER = 8;
    public static final int REWARD_HOURS_FIELD_NUMBER = 5;
    public static final int TASK_CATEGORY_FIELD_NUMBER = 4;
    public static final int TASK_ID_FIELD_NUMBER = 2;
    public static final int TASK_TITLE_FIELD_NUMBER = 3;
    public static final int TIMESTAMP_MILLIS_FIELD_NUMBER = 7;
    private static volatile Parser<TaskRewardRecordSnapshot> PARSER;
    private int rewardCount_;
    private long rewardHours_;
    private long timestampMillis_;
    private String recordId_ = "";
    private String taskId_ = "";
    private String taskTitle_ = "";
    private String taskCategory_ = "";
    private String rewardFeatureId_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<TaskRewardRecordSnapshot, Builder> implements TaskRewardRecordSnapshotOrBuilder {
        private Builder() {
            super(TaskRewardRecordSnapshot.DEFAULT_INSTANCE);
        }

        public String getRecordId() {
            return ((TaskRewardRecordSnapshot) this.instance).getRecordId();
        }

        public ByteString getRecordIdBytes() {
            return ((TaskRewardRecordSnapshot) this.instance).getRecordIdBytes();
        }

        public Builder setRecordId(String value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setRecordId(value);
            return this;
        }

        public Builder clearRecordId() {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).clearRecordId();
            return this;
        }

        public Builder setRecordIdBytes(ByteString value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setRecordIdBytes(value);
            return this;
        }

        public String getTaskId() {
            return ((TaskRewardRecordSnapshot) this.instance).getTaskId();
        }

        public ByteString getTaskIdBytes() {
            return ((TaskRewardRecordSnapshot) this.instance).getTaskIdBytes();
        }

        public Builder setTaskId(String value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setTaskId(value);
            return this;
        }

        public Builder clearTaskId() {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).clearTaskId();
            return this;
        }

        public Builder setTaskIdBytes(ByteString value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setTaskIdBytes(value);
            return this;
        }

        public String getTaskTitle() {
            return ((TaskRewardRecordSnapshot) this.instance).getTaskTitle();
        }

        public ByteString getTaskTitleBytes() {
            return ((TaskRewardRecordSnapshot) this.instance).getTaskTitleBytes();
        }

        public Builder setTaskTitle(String value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setTaskTitle(value);
            return this;
        }

        public Builder clearTaskTitle() {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).clearTaskTitle();
            return this;
        }

        public Builder setTaskTitleBytes(ByteString value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setTaskTitleBytes(value);
            return this;
        }

        public String getTaskCategory() {
            return ((TaskRewardRecordSnapshot) this.instance).getTaskCategory();
        }

        public ByteString getTaskCategoryBytes() {
            return ((TaskRewardRecordSnapshot) this.instance).getTaskCategoryBytes();
        }

        public Builder setTaskCategory(String value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setTaskCategory(value);
            return this;
        }

        public Builder clearTaskCategory() {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).clearTaskCategory();
            return this;
        }

        public Builder setTaskCategoryBytes(ByteString value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setTaskCategoryBytes(value);
            return this;
        }

        public long getRewardHours() {
            return ((TaskRewardRecordSnapshot) this.instance).getRewardHours();
        }

        public Builder setRewardHours(long value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setRewardHours(value);
            return this;
        }

        public Builder clearRewardHours() {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).clearRewardHours();
            return this;
        }

        public int getRewardCount() {
            return ((TaskRewardRecordSnapshot) this.instance).getRewardCount();
        }

        public Builder setRewardCount(int value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setRewardCount(value);
            return this;
        }

        public Builder clearRewardCount() {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).clearRewardCount();
            return this;
        }

        public long getTimestampMillis() {
            return ((TaskRewardRecordSnapshot) this.instance).getTimestampMillis();
        }

        public Builder setTimestampMillis(long value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setTimestampMillis(value);
            return this;
        }

        public Builder clearTimestampMillis() {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).clearTimestampMillis();
            return this;
        }

        public String getRewardFeatureId() {
            return ((TaskRewardRecordSnapshot) this.instance).getRewardFeatureId();
        }

        public ByteString getRewardFeatureIdBytes() {
            return ((TaskRewardRecordSnapshot) this.instance).getRewardFeatureIdBytes();
        }

        public Builder setRewardFeatureId(String value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setRewardFeatureId(value);
            return this;
        }

        public Builder clearRewardFeatureId() {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).clearRewardFeatureId();
            return this;
        }

        public Builder setRewardFeatureIdBytes(ByteString value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setRewardFeatureIdBytes(value);
            return this;
        }
    }

    private TaskRewardRecordSnapshot() {
    }

    public String getRecordId() {
        return this.recordId_;
    }

    public ByteString getRecordIdBytes() {
        return ByteString.copyFromUtf8(this.recordId_);
    }

    private void setRecordId(String value) {
        if (value != null) {
            this.recordId_ = value;
            return;
        }
        throw null;
    }

    private void clearRecordId() {
        this.recordId_ = getDefaultInstance().getRecordId();
    }

    private void setRecordIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.recordId_ = value.toStringUtf8();
    }

    public String getTaskId() {
        return this.taskId_;
    }

    public ByteString getTaskIdBytes() {
        return ByteString.copyFromUtf8(this.taskId_);
    }

    private void setTaskId(String value) {
        if (value != null) {
            this.taskId_ = value;
            return;
        }
        throw null;
    }

    private void clearTaskId() {
        this.taskId_ = getDefaultInstance().getTaskId();
    }

    private void setTaskIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.taskId_ = value.toStringUtf8();
    }

    public String getTaskTitle() {
        return this.taskTitle_;
    }

    public ByteString getTaskTitleBytes() {
        return ByteString.copyFromUtf8(this.taskTitle_);
    }

    private void setTaskTitle(String value) {
        if (value != null) {
            this.taskTitle_ = value;
            return;
        }
        throw null;
    }

    private void clearTaskTitle() {
        this.taskTitle_ = getDefaultInstance().getTaskTitle();
    }

    private void setTaskTitleBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.taskTitle_ = value.toStringUtf8();
    }

    public String getTaskCategory() {
        return this.taskCategory_;
    }

    public ByteString getTaskCategoryBytes() {
        return ByteString.copyFromUtf8(this.taskCategory_);
    }

    private void setTaskCategory(String value) {
        if (value != null) {
            this.taskCategory_ = value;
            return;
        }
        throw null;
    }

    private void clearTaskCategory() {
        this.taskCategory_ = getDefaultInstance().getTaskCategory();
    }

    private void setTaskCategoryBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.taskCategory_ = value.toStringUtf8();
    }

    public long getRewardHours() {
        return this.rewardHours_;
    }

    private void setRewardHours(long value) {
        this.rewardHours_ = value;
    }

    private void clearRewardHours() {
        this.rewardHours_ = 0;
    }

    public int getRewardCount() {
        return this.rewardCount_;
    }

    private void setRewardCount(int value) {
        this.rewardCount_ = value;
    }

    private void clearRewardCount() {
        this.rewardCount_ = 0;
    }

    public long getTimestampMillis() {
        return this.timestampMillis_;
    }

    private void setTimestampMillis(long value) {
        this.timestampMillis_ = value;
    }

    private void clearTimestampMillis() {
        this.timestampMillis_ = 0;
    }

    public String getRewardFeatureId() {
        return this.rewardFeatureId_;
    }

    public ByteString getRewardFeatureIdBytes() {
        return ByteString.copyFromUtf8(this.rewardFeatureId_);
    }

    private void setRewardFeatureId(String value) {
        if (value != null) {
            this.rewardFeatureId_ = value;
            return;
        }
        throw null;
    }

    private void clearRewardFeatureId() {
        this.rewardFeatureId_ = getDefaultInstance().getRewardFeatureId();
    }

    private void setRewardFeatureIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.rewardFeatureId_ = value.toStringUtf8();
    }

    public static TaskRewardRecordSnapshot parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TaskRewardRecordSnapshot parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TaskRewardRecordSnapshot parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TaskRewardRecordSnapshot parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TaskRewardRecordSnapshot parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static TaskRewardRecordSnapshot parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TaskRewardRecordSnapshot parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static TaskRewardRecordSnapshot parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TaskRewardRecordSnapshot parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static TaskRewardRecordSnapshot parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TaskRewardRecordSnapshot parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TaskRewardRecordSnapshot parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(TaskRewardRecordSnapshot prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 3:
                return new TaskRewardRecordSnapshot();
            case 4:
                return new Builder();
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005\u0002\u0006\u0004\u0007\u0002\bȈ", new Object[]{"recordId_", "taskId_", "taskTitle_", "taskCategory_", "rewardHours_", "rewardCount_", "timestampMillis_", "rewardFeatureId_"});
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<TaskRewardRecordSnapshot> parser = PARSER;
                if (parser == null) {
                    synchronized (TaskRewardRecordSnapshot.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(TaskRewardRecordSnapshot.class, DEFAULT_INSTANCE);
    }

    public static TaskRewardRecordSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<TaskRewardRecordSnapshot> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
