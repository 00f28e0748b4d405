package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

public final class VipTrialSnapshot extends GeneratedMessageLite<VipTrialSnapshot, VipTrialSnapshot.Builder> implements VipTrialSnapshotOrBuilder {
    public static final int EXPIRE_TIME_MILLIS_FIELD_NUMBER = 1;
    public static final int LAST_CHECK_TIME_MILLIS_FIELD_NUMBER = 2;
    private static volatile Parser<VipTrialSnapshot> PARSER;
    private static final VipTrialSnapshot DEFAULT_INSTANCE;
    private long expireTimeMillis_;
    private long lastCheckTimeMillis_;

    public static final class Builder extends GeneratedMessageLite.Builder<VipTrialSnapshot, Builder> implements VipTrialSnapshotOrBuilder {
        public Builder clearExpireTimeMillis() {
            copyOnWrite();
            ((VipTrialSnapshot) this.instance).clearExpireTimeMillis();
            return this;
        }

        public Builder clearLastCheckTimeMillis() {
            copyOnWrite();
            ((VipTrialSnapshot) this.instance).clearLastCheckTimeMillis();
            return this;
        }

        @Override
        public long getExpireTimeMillis() {
            return this.instance.getExpireTimeMillis();
        }

        @Override
        public long getLastCheckTimeMillis() {
            return this.instance.getLastCheckTimeMillis();
        }

        public Builder setExpireTimeMillis(long value) {
            copyOnWrite();
            ((VipTrialSnapshot) this.instance).setExpireTimeMillis(value);
            return this;
        }

        public Builder setLastCheckTimeMillis(long value) {
            copyOnWrite();
            ((VipTrialSnapshot) this.instance).setLastCheckTimeMillis(value);
            return this;
        }

        private Builder() {
            super(VipTrialSnapshot.DEFAULT_INSTANCE);
        }
    }

    static {
        VipTrialSnapshot vipTrialSnapshot = new VipTrialSnapshot();
        DEFAULT_INSTANCE = vipTrialSnapshot;
        GeneratedMessageLite.registerDefaultInstance(VipTrialSnapshot.class, vipTrialSnapshot);
    }

    private VipTrialSnapshot() {
    }

    private void clearExpireTimeMillis() {
        this.expireTimeMillis_ = 0L;
    }

    private void clearLastCheckTimeMillis() {
        this.lastCheckTimeMillis_ = 0L;
    }

    public static VipTrialSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static VipTrialSnapshot parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static VipTrialSnapshot parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<VipTrialSnapshot> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setExpireTimeMillis(long value) {
        this.expireTimeMillis_ = value;
    }

    private void setLastCheckTimeMillis(long value) {
        this.lastCheckTimeMillis_ = value;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object firstArg, Object secondArg) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0002\u0002\u0002", new Object[]{"expireTimeMillis_", "lastCheckTimeMillis_"});
            case 3:
                return new VipTrialSnapshot();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<VipTrialSnapshot> parser = PARSER;
                if (parser == null) {
                    synchronized (VipTrialSnapshot.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public long getExpireTimeMillis() {
        return this.expireTimeMillis_;
    }

    @Override
    public long getLastCheckTimeMillis() {
        return this.lastCheckTimeMillis_;
    }

    public static Builder newBuilder(VipTrialSnapshot vipTrialSnapshot) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(vipTrialSnapshot);
    }

    public static VipTrialSnapshot parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static VipTrialSnapshot parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static VipTrialSnapshot parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static VipTrialSnapshot parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static VipTrialSnapshot parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static VipTrialSnapshot parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static VipTrialSnapshot parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static VipTrialSnapshot parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static VipTrialSnapshot parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VipTrialSnapshot parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
