package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.i;
import com.google.protobuf.o;
import com.google.protobuf.r;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.ta;
import unnamed.tl0;

public final class TaskRewardRecordSnapshot extends o<TaskRewardRecordSnapshot, TaskRewardRecordSnapshot.Builder> implements TaskRewardRecordSnapshotOrBuilder {
    private static final TaskRewardRecordSnapshot DEFAULT_INSTANCE = new TaskRewardRecordSnapshot();
    public static final int RECORD_ID_FIELD_NUMBER = 1;
    public static final int REWARD_COUNT_FIELD_NUMBER = 6;
    public static final int REWARD_FEATURE_ID_FIELD_NUMBER = 8;
    public static final int REWARD_HOURS_FIELD_NUMBER = 5;
    public static final int TASK_CATEGORY_FIELD_NUMBER = 4;
    public static final int TASK_ID_FIELD_NUMBER = 2;
    public static final int TASK_TITLE_FIELD_NUMBER = 3;
    public static final int TIMESTAMP_MILLIS_FIELD_NUMBER = 7;
    private static volatile tl0<TaskRewardRecordSnapshot> PARSER;
    private int rewardCount_;
    private long rewardHours_;
    private long timestampMillis_;
    private String recordId_ = "";
    private String taskId_ = "";
    private String taskTitle_ = "";
    private String taskCategory_ = "";
    private String rewardFeatureId_ = "";

    public static final class Builder extends o.a<TaskRewardRecordSnapshot, Builder> implements TaskRewardRecordSnapshotOrBuilder {
        private Builder() {
            super(TaskRewardRecordSnapshot.DEFAULT_INSTANCE);
        }

        public String getRecordId() {
            return ((TaskRewardRecordSnapshot) this.instance).getRecordId();
        }

        public ta getRecordIdBytes() {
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

        public Builder setRecordIdBytes(ta value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setRecordIdBytes(value);
            return this;
        }

        public String getTaskId() {
            return ((TaskRewardRecordSnapshot) this.instance).getTaskId();
        }

        public ta getTaskIdBytes() {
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

        public Builder setTaskIdBytes(ta value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setTaskIdBytes(value);
            return this;
        }

        public String getTaskTitle() {
            return ((TaskRewardRecordSnapshot) this.instance).getTaskTitle();
        }

        public ta getTaskTitleBytes() {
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

        public Builder setTaskTitleBytes(ta value) {
            copyOnWrite();
            ((TaskRewardRecordSnapshot) this.instance).setTaskTitleBytes(value);
            return this;
        }

        public String getTaskCategory() {
            return ((TaskRewardRecordSnapshot) this.instance).getTaskCategory();
        }

        public ta getTaskCategoryBytes() {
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

        public Builder setTaskCategoryBytes(ta value) {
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

        public ta getRewardFeatureIdBytes() {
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

        public Builder setRewardFeatureIdBytes(ta value) {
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

    public ta getRecordIdBytes() {
        return ta.h(this.recordId_);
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

    private void setRecordIdBytes(ta value) {
        com.google.protobuf.a.checkByteStringIsUtf8(value);
        this.recordId_ = value.r();
    }

    public String getTaskId() {
        return this.taskId_;
    }

    public ta getTaskIdBytes() {
        return ta.h(this.taskId_);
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

    private void setTaskIdBytes(ta value) {
        com.google.protobuf.a.checkByteStringIsUtf8(value);
        this.taskId_ = value.r();
    }

    public String getTaskTitle() {
        return this.taskTitle_;
    }

    public ta getTaskTitleBytes() {
        return ta.h(this.taskTitle_);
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

    private void setTaskTitleBytes(ta value) {
        com.google.protobuf.a.checkByteStringIsUtf8(value);
        this.taskTitle_ = value.r();
    }

    public String getTaskCategory() {
        return this.taskCategory_;
    }

    public ta getTaskCategoryBytes() {
        return ta.h(this.taskCategory_);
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

    private void setTaskCategoryBytes(ta value) {
        com.google.protobuf.a.checkByteStringIsUtf8(value);
        this.taskCategory_ = value.r();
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

    public ta getRewardFeatureIdBytes() {
        return ta.h(this.rewardFeatureId_);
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

    private void setRewardFeatureIdBytes(ta value) {
        com.google.protobuf.a.checkByteStringIsUtf8(value);
        this.rewardFeatureId_ = value.r();
    }

    public static TaskRewardRecordSnapshot parseFrom(ta data) throws r {
        return o.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TaskRewardRecordSnapshot parseFrom(ta data, i extensionRegistry) throws r {
        return o.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TaskRewardRecordSnapshot parseFrom(byte[] data) throws r {
        return o.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TaskRewardRecordSnapshot parseFrom(byte[] data, i extensionRegistry) throws r {
        return o.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TaskRewardRecordSnapshot parseFrom(InputStream input) throws IOException {
        return o.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static TaskRewardRecordSnapshot parseFrom(InputStream input, i extensionRegistry) throws IOException {
        return o.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TaskRewardRecordSnapshot parseDelimitedFrom(InputStream input) throws IOException {
        return o.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static TaskRewardRecordSnapshot parseDelimitedFrom(InputStream input, i extensionRegistry) throws IOException {
        return o.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TaskRewardRecordSnapshot parseFrom(com.google.protobuf.f input) throws IOException {
        return o.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static TaskRewardRecordSnapshot parseFrom(com.google.protobuf.f input, i extensionRegistry) throws IOException {
        return o.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TaskRewardRecordSnapshot parseFrom(ByteBuffer data) throws r {
        return o.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TaskRewardRecordSnapshot parseFrom(ByteBuffer data, i extensionRegistry) throws r {
        return o.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(TaskRewardRecordSnapshot prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    public final Object dynamicMethod(o.f method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 3:
                return new TaskRewardRecordSnapshot();
            case 4:
                return new Builder();
            case 2:
                return o.newMessageInfo(DEFAULT_INSTANCE, "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005\u0002\u0006\u0004\u0007\u0002\bȈ", new Object[]{"recordId_", "taskId_", "taskTitle_", "taskCategory_", "rewardHours_", "rewardCount_", "timestampMillis_", "rewardFeatureId_"});
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                tl0<TaskRewardRecordSnapshot> parser = PARSER;
                if (parser == null) {
                    synchronized (TaskRewardRecordSnapshot.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new o.b<>(DEFAULT_INSTANCE);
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
        o.registerDefaultInstance(TaskRewardRecordSnapshot.class, DEFAULT_INSTANCE);
    }

    public static TaskRewardRecordSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static tl0<TaskRewardRecordSnapshot> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
