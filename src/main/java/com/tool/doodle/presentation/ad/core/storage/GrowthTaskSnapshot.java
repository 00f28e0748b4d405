package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

/**
 * 成长任务 Protobuf 快照（AdStateProto 第 5 字段）：阶段、领取、衰减基准与远程覆盖。
 */
public final class GrowthTaskSnapshot extends
        GeneratedMessageLite<GrowthTaskSnapshot, GrowthTaskSnapshot.Builder> {
    private static final GrowthTaskSnapshot DEFAULT_INSTANCE;
    private String taskId_ = "";
    private int currentStage_;
    private int claimedStage_;
    private long lastWatchMillis_;
    private long lastClaimMillis_;
    private long lastDecayBaseMillis_;
    private int maxRewardHoursOverride_;
    private String rewardCurveConfig_ = "";
    private int lifetimeWatchCount_;
    private int lifetimeClaimedRewardHours_;
    private static volatile Parser<GrowthTaskSnapshot> PARSER;

    private GrowthTaskSnapshot() {
    }

    public String getTaskId() {
        return this.taskId_;
    }

    private void setTaskId(String value) {
        value.getClass();
        this.taskId_ = value;
    }

    public int getCurrentStage() {
        return this.currentStage_;
    }

    private void setCurrentStage(int value) {
        this.currentStage_ = value;
    }

    public int getClaimedStage() {
        return this.claimedStage_;
    }

    private void setClaimedStage(int value) {
        this.claimedStage_ = value;
    }

    public long getLastWatchMillis() {
        return this.lastWatchMillis_;
    }

    private void setLastWatchMillis(long value) {
        this.lastWatchMillis_ = value;
    }

    public long getLastClaimMillis() {
        return this.lastClaimMillis_;
    }

    private void setLastClaimMillis(long value) {
        this.lastClaimMillis_ = value;
    }

    public long getLastDecayBaseMillis() {
        return this.lastDecayBaseMillis_;
    }

    private void setLastDecayBaseMillis(long value) {
        this.lastDecayBaseMillis_ = value;
    }

    public int getMaxRewardHoursOverride() {
        return this.maxRewardHoursOverride_;
    }

    private void setMaxRewardHoursOverride(int value) {
        this.maxRewardHoursOverride_ = value;
    }

    public String getRewardCurveConfig() {
        return this.rewardCurveConfig_;
    }

    private void setRewardCurveConfig(String value) {
        value.getClass();
        this.rewardCurveConfig_ = value;
    }

    public int getLifetimeWatchCount() {
        return this.lifetimeWatchCount_;
    }

    private void setLifetimeWatchCount(int value) {
        this.lifetimeWatchCount_ = value;
    }

    public int getLifetimeClaimedRewardHours() {
        return this.lifetimeClaimedRewardHours_;
    }

    private void setLifetimeClaimedRewardHours(int value) {
        this.lifetimeClaimedRewardHours_ = value;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(GrowthTaskSnapshot prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static GrowthTaskSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<GrowthTaskSnapshot> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0,
            Object arg1) {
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
                        "currentStage_",
                        "claimedStage_",
                        "lastWatchMillis_",
                        "lastClaimMillis_",
                        "lastDecayBaseMillis_",
                        "maxRewardHoursOverride_",
                        "rewardCurveConfig_",
                        "lifetimeWatchCount_",
                        "lifetimeClaimedRewardHours_",
                };
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0000\u0000\u0001Ȉ\u0002\u0004\u0003\u0004\u0004\u0002\u0005\u0002\u0006\u0002\u0007\u0004\bȈ\t\u0004\n\u0004", objects);
            }
            case 3: {
                return new GrowthTaskSnapshot();
            }
            case 4: {
                return new Builder();
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                Parser<GrowthTaskSnapshot> parser = PARSER;
                if (parser != null) return parser;
                synchronized (GrowthTaskSnapshot.class) {
                    if (PARSER != null) return PARSER;
                    PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    return parser;
                }
            }
        }
        throw new UnsupportedOperationException();
    }

    static {
        DEFAULT_INSTANCE = new GrowthTaskSnapshot();
        GeneratedMessageLite.registerDefaultInstance(
                GrowthTaskSnapshot.class,
                DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<GrowthTaskSnapshot, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public String getTaskId() {
            return ((GrowthTaskSnapshot)this.instance).getTaskId();
        }

        public Builder setTaskId(String value) {
            this.copyOnWrite();
            ((GrowthTaskSnapshot)this.instance).setTaskId(value);
            return this;
        }

        public int getCurrentStage() {
            return ((GrowthTaskSnapshot)this.instance).getCurrentStage();
        }

        public Builder setCurrentStage(int value) {
            this.copyOnWrite();
            ((GrowthTaskSnapshot)this.instance).setCurrentStage(value);
            return this;
        }

        public int getClaimedStage() {
            return ((GrowthTaskSnapshot)this.instance).getClaimedStage();
        }

        public Builder setClaimedStage(int value) {
            this.copyOnWrite();
            ((GrowthTaskSnapshot)this.instance).setClaimedStage(value);
            return this;
        }

        public long getLastWatchMillis() {
            return ((GrowthTaskSnapshot)this.instance).getLastWatchMillis();
        }

        public Builder setLastWatchMillis(long value) {
            this.copyOnWrite();
            ((GrowthTaskSnapshot)this.instance).setLastWatchMillis(value);
            return this;
        }

        public long getLastClaimMillis() {
            return ((GrowthTaskSnapshot)this.instance).getLastClaimMillis();
        }

        public Builder setLastClaimMillis(long value) {
            this.copyOnWrite();
            ((GrowthTaskSnapshot)this.instance).setLastClaimMillis(value);
            return this;
        }

        public long getLastDecayBaseMillis() {
            return ((GrowthTaskSnapshot)this.instance).getLastDecayBaseMillis();
        }

        public Builder setLastDecayBaseMillis(long value) {
            this.copyOnWrite();
            ((GrowthTaskSnapshot)this.instance).setLastDecayBaseMillis(value);
            return this;
        }

        public int getMaxRewardHoursOverride() {
            return ((GrowthTaskSnapshot)this.instance).getMaxRewardHoursOverride();
        }

        public Builder setMaxRewardHoursOverride(int value) {
            this.copyOnWrite();
            ((GrowthTaskSnapshot)this.instance).setMaxRewardHoursOverride(value);
            return this;
        }

        public String getRewardCurveConfig() {
            return ((GrowthTaskSnapshot)this.instance).getRewardCurveConfig();
        }

        public Builder setRewardCurveConfig(String value) {
            this.copyOnWrite();
            ((GrowthTaskSnapshot)this.instance).setRewardCurveConfig(value);
            return this;
        }

        public int getLifetimeWatchCount() {
            return ((GrowthTaskSnapshot)this.instance).getLifetimeWatchCount();
        }

        public Builder setLifetimeWatchCount(int value) {
            this.copyOnWrite();
            ((GrowthTaskSnapshot)this.instance).setLifetimeWatchCount(value);
            return this;
        }

        public int getLifetimeClaimedRewardHours() {
            return ((GrowthTaskSnapshot)this.instance).getLifetimeClaimedRewardHours();
        }

        public Builder setLifetimeClaimedRewardHours(int value) {
            this.copyOnWrite();
            ((GrowthTaskSnapshot)this.instance).setLifetimeClaimedRewardHours(value);
            return this;
        }

    }
}
