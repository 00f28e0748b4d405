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
 * 任务进度 Protobuf 快照
 */
public final class TaskProgressSnapshot extends
        GeneratedMessageLite<TaskProgressSnapshot, TaskProgressSnapshot.Builder> implements
        TaskProgressSnapshotOrBuilder {
    private static final TaskProgressSnapshot DEFAULT_INSTANCE;
    public static final int TASK_ID_FIELD_NUMBER = 1;
    private String taskId_ = "";
    public static final int CURRENT_PROGRESS_FIELD_NUMBER = 2;
    private int currentProgress_;
    public static final int CLAIMED_FIELD_NUMBER = 3;
    private boolean claimed_;
    public static final int LAST_UPDATE_MILLIS_FIELD_NUMBER = 4;
    private long lastUpdateMillis_;
    public static final int CLAIM_TIME_MILLIS_FIELD_NUMBER = 5;
    private long claimTimeMillis_;
    private static volatile Parser<TaskProgressSnapshot> PARSER;

    private TaskProgressSnapshot() {
    }

    @Override
    public String getTaskId() {
        return this.taskId_;
    }

    @Override
    public ByteString getTaskIdBytes() {
        return ByteString.copyFromUtf8(this.taskId_);
    }

    private void setTaskId(String string) {
        string.getClass();
        this.taskId_ = string;
    }

    private void setTaskIdBytes(ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        String string = byteString.toStringUtf8();
        this.taskId_ = string;
    }

    private void clearTaskId() {
        this.taskId_ = TaskProgressSnapshot.getDefaultInstance().getTaskId();
    }

    @Override
    public int getCurrentProgress() {
        return this.currentProgress_;
    }

    private void setCurrentProgress(int currentProgress) {
        this.currentProgress_ = currentProgress;
    }

    private void clearCurrentProgress() {
        this.currentProgress_ = 0;
    }

    @Override
    public boolean getClaimed() {
        return this.claimed_;
    }

    private void setClaimed(boolean claimed) {
        this.claimed_ = claimed;
    }

    private void clearClaimed() {
        this.claimed_ = false;
    }

    @Override
    public long getLastUpdateMillis() {
        return this.lastUpdateMillis_;
    }

    private void setLastUpdateMillis(long lastUpdateMillis) {
        this.lastUpdateMillis_ = lastUpdateMillis;
    }

    private void clearLastUpdateMillis() {
        this.lastUpdateMillis_ = 0L;
    }

    @Override
    public long getClaimTimeMillis() {
        return this.claimTimeMillis_;
    }

    private void setClaimTimeMillis(long claimTimeMillis) {
        this.claimTimeMillis_ = claimTimeMillis;
    }

    private void clearClaimTimeMillis() {
        this.claimTimeMillis_ = 0L;
    }

    public static TaskProgressSnapshot parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (TaskProgressSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, byteBuffer);
    }

    public static TaskProgressSnapshot parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (TaskProgressSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static TaskProgressSnapshot parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (TaskProgressSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, byteString);
    }

    public static TaskProgressSnapshot parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (TaskProgressSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static TaskProgressSnapshot parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (TaskProgressSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static TaskProgressSnapshot parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (TaskProgressSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TaskProgressSnapshot parseFrom(InputStream inputStream) throws IOException {
        return (TaskProgressSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, inputStream);
    }

    public static TaskProgressSnapshot parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (TaskProgressSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static TaskProgressSnapshot parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (TaskProgressSnapshot) GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, inputStream);
    }

    public static TaskProgressSnapshot parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (TaskProgressSnapshot) GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static TaskProgressSnapshot parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
        return (TaskProgressSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static TaskProgressSnapshot parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (TaskProgressSnapshot) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(TaskProgressSnapshot taskProgressSnapshot) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(taskProgressSnapshot);
    }

    public static TaskProgressSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<TaskProgressSnapshot> parser() {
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
                        "taskId_",
                        "currentProgress_",
                        "claimed_",
                        "lastUpdateMillis_",
                        "claimTimeMillis_",
                };
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001Ȉ\u0002\u0004\u0003\u0007\u0004\u0002\u0005\u0002", objects);
            }
            case 3: {
                return new TaskProgressSnapshot();
            }
            case 4: {
                return new Builder();
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                Parser<TaskProgressSnapshot> parser = PARSER;
                if (parser != null) return parser;
                synchronized (TaskProgressSnapshot.class) {
                    if (PARSER != null) return PARSER;
                    PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    return parser;
                }
            }
        }
        throw new UnsupportedOperationException();
    }

    static {
        DEFAULT_INSTANCE = new TaskProgressSnapshot();
        GeneratedMessageLite.registerDefaultInstance(
                TaskProgressSnapshot.class,
                DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<TaskProgressSnapshot, Builder> implements
            TaskProgressSnapshotOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public String getTaskId() {
            return ((TaskProgressSnapshot)this.instance).getTaskId();
        }

        @Override
        public ByteString getTaskIdBytes() {
            return ((TaskProgressSnapshot)this.instance).getTaskIdBytes();
        }

        public Builder setTaskId(String string) {
            this.copyOnWrite();
            ((TaskProgressSnapshot)this.instance).setTaskId(string);
            return this;
        }

        public Builder setTaskIdBytes(ByteString byteString) {
            this.copyOnWrite();
            ((TaskProgressSnapshot)this.instance).setTaskIdBytes(byteString);
            return this;
        }

        public Builder clearTaskId() {
            this.copyOnWrite();
            ((TaskProgressSnapshot)this.instance).clearTaskId();
            return this;
        }

        @Override
        public int getCurrentProgress() {
            return ((TaskProgressSnapshot)this.instance).getCurrentProgress();
        }

        public Builder setCurrentProgress(int currentProgress) {
            this.copyOnWrite();
            ((TaskProgressSnapshot)this.instance).setCurrentProgress(currentProgress);
            return this;
        }

        public Builder clearCurrentProgress() {
            this.copyOnWrite();
            ((TaskProgressSnapshot)this.instance).clearCurrentProgress();
            return this;
        }

        @Override
        public boolean getClaimed() {
            return ((TaskProgressSnapshot)this.instance).getClaimed();
        }

        public Builder setClaimed(boolean claimed) {
            this.copyOnWrite();
            ((TaskProgressSnapshot)this.instance).setClaimed(claimed);
            return this;
        }

        public Builder clearClaimed() {
            this.copyOnWrite();
            ((TaskProgressSnapshot)this.instance).clearClaimed();
            return this;
        }

        @Override
        public long getLastUpdateMillis() {
            return ((TaskProgressSnapshot)this.instance).getLastUpdateMillis();
        }

        public Builder setLastUpdateMillis(long lastUpdateMillis) {
            this.copyOnWrite();
            ((TaskProgressSnapshot)this.instance).setLastUpdateMillis(lastUpdateMillis);
            return this;
        }

        public Builder clearLastUpdateMillis() {
            this.copyOnWrite();
            ((TaskProgressSnapshot)this.instance).clearLastUpdateMillis();
            return this;
        }

        @Override
        public long getClaimTimeMillis() {
            return ((TaskProgressSnapshot)this.instance).getClaimTimeMillis();
        }

        public Builder setClaimTimeMillis(long claimTimeMillis) {
            this.copyOnWrite();
            ((TaskProgressSnapshot)this.instance).setClaimTimeMillis(claimTimeMillis);
            return this;
        }

        public Builder clearClaimTimeMillis() {
            this.copyOnWrite();
            ((TaskProgressSnapshot)this.instance).clearClaimTimeMillis();
            return this;
        }
    }
}
