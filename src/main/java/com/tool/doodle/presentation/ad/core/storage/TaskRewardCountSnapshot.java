package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.i;
import com.google.protobuf.o;
import com.google.protobuf.r;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.ta;
import unnamed.tl0;

/**
 * 任务领取计数 Protobuf 快照
 */
public final class TaskRewardCountSnapshot extends
        o<TaskRewardCountSnapshot, TaskRewardCountSnapshot.Builder> implements
        TaskRewardCountSnapshotOrBuilder {
    private static final TaskRewardCountSnapshot DEFAULT_INSTANCE;
    public static final int FEATURE_ID_FIELD_NUMBER = 1;
    private String featureId_ = "";
    public static final int COUNT_FIELD_NUMBER = 2;
    private int count_;
    public static final int DATE_FIELD_NUMBER = 3;
    private String date_ = "";
    private static volatile tl0<TaskRewardCountSnapshot> PARSER;

    private TaskRewardCountSnapshot() {
    }

    @Override
    public String getFeatureId() {
        return this.featureId_;
    }

    @Override
    public ta getFeatureIdBytes() {
        return ta.h(this.featureId_);
    }

    private void setFeatureId(String string) {
        string.getClass();
        this.featureId_ = string;
    }

    private void setFeatureIdBytes(ta byteString) {
        com.google.protobuf.a.checkByteStringIsUtf8(byteString);
        String string = byteString.r();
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
    public ta getDateBytes() {
        return ta.h(this.date_);
    }

    private void setDate(String string) {
        string.getClass();
        this.date_ = string;
    }

    private void setDateBytes(ta byteString) {
        com.google.protobuf.a.checkByteStringIsUtf8(byteString);
        String string = byteString.r();
        this.date_ = string;
    }

    private void clearDate() {
        this.date_ = TaskRewardCountSnapshot.getDefaultInstance().getDate();
    }

    public static TaskRewardCountSnapshot parseFrom(ByteBuffer byteBuffer) throws r {
        return (TaskRewardCountSnapshot) o.parseFrom(
                DEFAULT_INSTANCE, byteBuffer);
    }

    public static TaskRewardCountSnapshot parseFrom(ByteBuffer byteBuffer, i extensionRegistry) throws r {
        return (TaskRewardCountSnapshot) o.parseFrom(
                DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static TaskRewardCountSnapshot parseFrom(ta byteString) throws r {
        return (TaskRewardCountSnapshot) o.parseFrom(
                DEFAULT_INSTANCE, byteString);
    }

    public static TaskRewardCountSnapshot parseFrom(ta byteString, i extensionRegistry) throws r {
        return (TaskRewardCountSnapshot) o.parseFrom(
                DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static TaskRewardCountSnapshot parseFrom(byte[] data) throws r {
        return (TaskRewardCountSnapshot) o.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static TaskRewardCountSnapshot parseFrom(byte[] data, i extensionRegistry) throws r {
        return (TaskRewardCountSnapshot) o.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TaskRewardCountSnapshot parseFrom(InputStream inputStream) throws IOException {
        return (TaskRewardCountSnapshot) o.parseFrom(
                DEFAULT_INSTANCE, inputStream);
    }

    public static TaskRewardCountSnapshot parseFrom(InputStream inputStream, i extensionRegistry) throws IOException {
        return (TaskRewardCountSnapshot) o.parseFrom(
                DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static TaskRewardCountSnapshot parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (TaskRewardCountSnapshot) o.parseDelimitedFrom(
                DEFAULT_INSTANCE, inputStream);
    }

    public static TaskRewardCountSnapshot parseDelimitedFrom(InputStream inputStream, i extensionRegistry) throws IOException {
        return (TaskRewardCountSnapshot) o.parseDelimitedFrom(
                DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static TaskRewardCountSnapshot parseFrom(com.google.protobuf.f input) throws IOException {
        return (TaskRewardCountSnapshot) o.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static TaskRewardCountSnapshot parseFrom(com.google.protobuf.f input, i extensionRegistry) throws IOException {
        return (TaskRewardCountSnapshot) o.parseFrom(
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

    public static tl0<TaskRewardCountSnapshot> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(
            o.f method,
            Object arg0,
            Object arg1) {
        // 按 o.f 的枚举序号分派生成代码的各项操作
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
                return o.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001Ȉ\u0002\u0004\u0003Ȉ", objects);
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
                tl0<TaskRewardCountSnapshot> parser = PARSER;
                if (parser != null) return parser;
                synchronized (TaskRewardCountSnapshot.class) {
                    if (PARSER != null) return PARSER;
                    PARSER = parser = new o.b<>(DEFAULT_INSTANCE);
                    return parser;
                }
            }
        }
        throw new UnsupportedOperationException();
    }

    static {
        DEFAULT_INSTANCE = new TaskRewardCountSnapshot();
        o.registerDefaultInstance(
                TaskRewardCountSnapshot.class,
                DEFAULT_INSTANCE);
    }

    public static final class Builder extends o.a<TaskRewardCountSnapshot, Builder> implements
            TaskRewardCountSnapshotOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public String getFeatureId() {
            return ((TaskRewardCountSnapshot)this.instance).getFeatureId();
        }

        @Override
        public ta getFeatureIdBytes() {
            return ((TaskRewardCountSnapshot)this.instance).getFeatureIdBytes();
        }

        public Builder setFeatureId(String string) {
            this.copyOnWrite();
            ((TaskRewardCountSnapshot)this.instance).setFeatureId(string);
            return this;
        }

        public Builder setFeatureIdBytes(ta byteString) {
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
        public ta getDateBytes() {
            return ((TaskRewardCountSnapshot)this.instance).getDateBytes();
        }

        public Builder setDate(String string) {
            this.copyOnWrite();
            ((TaskRewardCountSnapshot)this.instance).setDate(string);
            return this;
        }

        public Builder setDateBytes(ta byteString) {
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
