package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

public final class AdStateProto
    extends GeneratedMessageLite<
        AdStateProto, AdStateProto.Builder> implements
    AdStateProtoOrBuilder {
  private AdStateProto() {
    tasks_ = emptyProtobufList();
    taskRewardCounts_ = emptyProtobufList();
    rewardHistory_ = emptyProtobufList();
  }
  public static final int TASKS_FIELD_NUMBER = 1;
  private Internal.ProtobufList<TaskProgressSnapshot> tasks_;
  @Override
  public java.util.List<TaskProgressSnapshot> getTasksList() {
    return tasks_;
  }
  public java.util.List<? extends TaskProgressSnapshotOrBuilder> 
      getTasksOrBuilderList() {
    return tasks_;
  }
  @Override
  public int getTasksCount() {
    return tasks_.size();
  }
  @Override
  public TaskProgressSnapshot getTasks(int index) {
    return tasks_.get(index);
  }
  public TaskProgressSnapshotOrBuilder getTasksOrBuilder(
      int index) {
    return tasks_.get(index);
  }
  private void ensureTasksIsMutable() {
    Internal.ProtobufList<TaskProgressSnapshot> tmp = tasks_;
    if (!tmp.isModifiable()) {
      tasks_ =
          GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  private void setTasks(
      int index, TaskProgressSnapshot value) {
    value.getClass();
  ensureTasksIsMutable();
    tasks_.set(index, value);
  }
  private void addTasks(TaskProgressSnapshot value) {
    value.getClass();
  ensureTasksIsMutable();
    tasks_.add(value);
  }
  private void addTasks(
      int index, TaskProgressSnapshot value) {
    value.getClass();
  ensureTasksIsMutable();
    tasks_.add(index, value);
  }
  private void addAllTasks(
      Iterable<? extends TaskProgressSnapshot> values) {
    ensureTasksIsMutable();
    AbstractMessageLite.addAll(
        values, tasks_);
  }
  private void clearTasks() {
    tasks_ = emptyProtobufList();
  }
  private void removeTasks(int index) {
    ensureTasksIsMutable();
    tasks_.remove(index);
  }

  public static final int VIP_TRIAL_FIELD_NUMBER = 2;
  private VipTrialSnapshot vipTrial_;
  @Override
  public boolean hasVipTrial() {
    return vipTrial_ != null;
  }
  @Override
  public VipTrialSnapshot getVipTrial() {
    return vipTrial_ == null ? VipTrialSnapshot.getDefaultInstance() : vipTrial_;
  }
  private void setVipTrial(VipTrialSnapshot value) {
    value.getClass();
  vipTrial_ = value;
    
    }
  private void mergeVipTrial(VipTrialSnapshot value) {
    value.getClass();
  if (vipTrial_ != null &&
        vipTrial_ != VipTrialSnapshot.getDefaultInstance()) {
      vipTrial_ =
        VipTrialSnapshot.newBuilder(vipTrial_).mergeFrom(value).buildPartial();
    } else {
      vipTrial_ = value;
    }
    
  }
  private void clearVipTrial() {  vipTrial_ = null;
    
  }

  public static final int DAILY_AD_PROGRESS_FIELD_NUMBER = 3;
  private DailyAdProgressSnapshot dailyAdProgress_;
  @Override
  public boolean hasDailyAdProgress() {
    return dailyAdProgress_ != null;
  }
  @Override
  public DailyAdProgressSnapshot getDailyAdProgress() {
    return dailyAdProgress_ == null ? DailyAdProgressSnapshot.getDefaultInstance() : dailyAdProgress_;
  }
  private void setDailyAdProgress(DailyAdProgressSnapshot value) {
    value.getClass();
  dailyAdProgress_ = value;
    
    }
  private void mergeDailyAdProgress(DailyAdProgressSnapshot value) {
    value.getClass();
  if (dailyAdProgress_ != null &&
        dailyAdProgress_ != DailyAdProgressSnapshot.getDefaultInstance()) {
      dailyAdProgress_ =
        DailyAdProgressSnapshot.newBuilder(dailyAdProgress_).mergeFrom(value).buildPartial();
    } else {
      dailyAdProgress_ = value;
    }
    
  }
  private void clearDailyAdProgress() {  dailyAdProgress_ = null;
    
  }

  public static final int TASK_REWARD_COUNTS_FIELD_NUMBER = 4;
  private Internal.ProtobufList<TaskRewardCountSnapshot> taskRewardCounts_;
  @Override
  public java.util.List<TaskRewardCountSnapshot> getTaskRewardCountsList() {
    return taskRewardCounts_;
  }
  public java.util.List<? extends TaskRewardCountSnapshotOrBuilder> 
      getTaskRewardCountsOrBuilderList() {
    return taskRewardCounts_;
  }
  @Override
  public int getTaskRewardCountsCount() {
    return taskRewardCounts_.size();
  }
  @Override
  public TaskRewardCountSnapshot getTaskRewardCounts(int index) {
    return taskRewardCounts_.get(index);
  }
  public TaskRewardCountSnapshotOrBuilder getTaskRewardCountsOrBuilder(
      int index) {
    return taskRewardCounts_.get(index);
  }
  private void ensureTaskRewardCountsIsMutable() {
    Internal.ProtobufList<TaskRewardCountSnapshot> tmp = taskRewardCounts_;
    if (!tmp.isModifiable()) {
      taskRewardCounts_ =
          GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  private void setTaskRewardCounts(
      int index, TaskRewardCountSnapshot value) {
    value.getClass();
  ensureTaskRewardCountsIsMutable();
    taskRewardCounts_.set(index, value);
  }
  private void addTaskRewardCounts(TaskRewardCountSnapshot value) {
    value.getClass();
  ensureTaskRewardCountsIsMutable();
    taskRewardCounts_.add(value);
  }
  private void addTaskRewardCounts(
      int index, TaskRewardCountSnapshot value) {
    value.getClass();
  ensureTaskRewardCountsIsMutable();
    taskRewardCounts_.add(index, value);
  }
  private void addAllTaskRewardCounts(
      Iterable<? extends TaskRewardCountSnapshot> values) {
    ensureTaskRewardCountsIsMutable();
    AbstractMessageLite.addAll(
        values, taskRewardCounts_);
  }
  private void clearTaskRewardCounts() {
    taskRewardCounts_ = emptyProtobufList();
  }
  private void removeTaskRewardCounts(int index) {
    ensureTaskRewardCountsIsMutable();
    taskRewardCounts_.remove(index);
  }

  public static final int GROWTH_TASK_FIELD_NUMBER = 5;
  private GrowthTaskSnapshot growthTask_;
  @Override
  public boolean hasGrowthTask() {
    return growthTask_ != null;
  }
  @Override
  public GrowthTaskSnapshot getGrowthTask() {
    return growthTask_ == null ? GrowthTaskSnapshot.getDefaultInstance() : growthTask_;
  }
  private void setGrowthTask(GrowthTaskSnapshot value) {
    value.getClass();
  growthTask_ = value;
    
    }
  private void mergeGrowthTask(GrowthTaskSnapshot value) {
    value.getClass();
  if (growthTask_ != null &&
        growthTask_ != GrowthTaskSnapshot.getDefaultInstance()) {
      growthTask_ =
        GrowthTaskSnapshot.newBuilder(growthTask_).mergeFrom(value).buildPartial();
    } else {
      growthTask_ = value;
    }
    
  }
  private void clearGrowthTask() {  growthTask_ = null;
    
  }

  public static final int REWARD_HISTORY_FIELD_NUMBER = 6;
  private Internal.ProtobufList<TaskRewardRecordSnapshot> rewardHistory_;
  @Override
  public java.util.List<TaskRewardRecordSnapshot> getRewardHistoryList() {
    return rewardHistory_;
  }
  public java.util.List<? extends TaskRewardRecordSnapshotOrBuilder> 
      getRewardHistoryOrBuilderList() {
    return rewardHistory_;
  }
  @Override
  public int getRewardHistoryCount() {
    return rewardHistory_.size();
  }
  @Override
  public TaskRewardRecordSnapshot getRewardHistory(int index) {
    return rewardHistory_.get(index);
  }
  public TaskRewardRecordSnapshotOrBuilder getRewardHistoryOrBuilder(
      int index) {
    return rewardHistory_.get(index);
  }
  private void ensureRewardHistoryIsMutable() {
    Internal.ProtobufList<TaskRewardRecordSnapshot> tmp = rewardHistory_;
    if (!tmp.isModifiable()) {
      rewardHistory_ =
          GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  private void setRewardHistory(
      int index, TaskRewardRecordSnapshot value) {
    value.getClass();
  ensureRewardHistoryIsMutable();
    rewardHistory_.set(index, value);
  }
  private void addRewardHistory(TaskRewardRecordSnapshot value) {
    value.getClass();
  ensureRewardHistoryIsMutable();
    rewardHistory_.add(value);
  }
  private void addRewardHistory(
      int index, TaskRewardRecordSnapshot value) {
    value.getClass();
  ensureRewardHistoryIsMutable();
    rewardHistory_.add(index, value);
  }
  private void addAllRewardHistory(
      Iterable<? extends TaskRewardRecordSnapshot> values) {
    ensureRewardHistoryIsMutable();
    AbstractMessageLite.addAll(
        values, rewardHistory_);
  }
  private void clearRewardHistory() {
    rewardHistory_ = emptyProtobufList();
  }
  private void removeRewardHistory(int index) {
    ensureRewardHistoryIsMutable();
    rewardHistory_.remove(index);
  }

  public static final int SCHEMA_VERSION_FIELD_NUMBER = 7;
  private int schemaVersion_;
  @Override
  public int getSchemaVersion() {
    return schemaVersion_;
  }
  private void setSchemaVersion(int value) {
    
    schemaVersion_ = value;
  }
  private void clearSchemaVersion() {
    
    schemaVersion_ = 0;
  }

  public static final int FIRST_REWARD_LAST_CLAIM_MILLIS_FIELD_NUMBER = 8;
  private long firstRewardLastClaimMillis_;
  @Override
  public long getFirstRewardLastClaimMillis() {
    return firstRewardLastClaimMillis_;
  }
  private void setFirstRewardLastClaimMillis(long value) {
    
    firstRewardLastClaimMillis_ = value;
  }
  private void clearFirstRewardLastClaimMillis() {
    
    firstRewardLastClaimMillis_ = 0L;
  }

  public static AdStateProto parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static AdStateProto parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AdStateProto parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static AdStateProto parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AdStateProto parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static AdStateProto parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AdStateProto parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static AdStateProto parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AdStateProto parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static AdStateProto parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AdStateProto parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static AdStateProto parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(AdStateProto prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        AdStateProto, Builder> implements
      AdStateProtoOrBuilder {
    // Construct using AdStateProto.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @Override

    public java.util.List<TaskProgressSnapshot> getTasksList() {
      return java.util.Collections.unmodifiableList(
          instance.getTasksList());
    }
    @Override
    public int getTasksCount() {
      return instance.getTasksCount();
    }
    @Override
    public TaskProgressSnapshot getTasks(int index) {
      return instance.getTasks(index);
    }
    public Builder setTasks(
        int index, TaskProgressSnapshot value) {
      copyOnWrite();
      instance.setTasks(index, value);
      return this;
    }
    public Builder setTasks(
        int index, TaskProgressSnapshot.Builder builderForValue) {
      copyOnWrite();
      instance.setTasks(index,
          builderForValue.build());
      return this;
    }
    public Builder addTasks(TaskProgressSnapshot value) {
      copyOnWrite();
      instance.addTasks(value);
      return this;
    }
    public Builder addTasks(
        int index, TaskProgressSnapshot value) {
      copyOnWrite();
      instance.addTasks(index, value);
      return this;
    }
    public Builder addTasks(
        TaskProgressSnapshot.Builder builderForValue) {
      copyOnWrite();
      instance.addTasks(builderForValue.build());
      return this;
    }
    public Builder addTasks(
        int index, TaskProgressSnapshot.Builder builderForValue) {
      copyOnWrite();
      instance.addTasks(index,
          builderForValue.build());
      return this;
    }
    public Builder addAllTasks(
        Iterable<? extends TaskProgressSnapshot> values) {
      copyOnWrite();
      instance.addAllTasks(values);
      return this;
    }
    public Builder clearTasks() {
      copyOnWrite();
      instance.clearTasks();
      return this;
    }
    public Builder removeTasks(int index) {
      copyOnWrite();
      instance.removeTasks(index);
      return this;
    }

    @Override
    public boolean hasVipTrial() {
      return instance.hasVipTrial();
    }
    @Override
    public VipTrialSnapshot getVipTrial() {
      return instance.getVipTrial();
    }
    public Builder setVipTrial(VipTrialSnapshot value) {
      copyOnWrite();
      instance.setVipTrial(value);
      return this;
      }
    public Builder setVipTrial(
        VipTrialSnapshot.Builder builderForValue) {
      copyOnWrite();
      instance.setVipTrial(builderForValue.build());
      return this;
    }
    public Builder mergeVipTrial(VipTrialSnapshot value) {
      copyOnWrite();
      instance.mergeVipTrial(value);
      return this;
    }
    public Builder clearVipTrial() {  copyOnWrite();
      instance.clearVipTrial();
      return this;
    }

    @Override
    public boolean hasDailyAdProgress() {
      return instance.hasDailyAdProgress();
    }
    @Override
    public DailyAdProgressSnapshot getDailyAdProgress() {
      return instance.getDailyAdProgress();
    }
    public Builder setDailyAdProgress(DailyAdProgressSnapshot value) {
      copyOnWrite();
      instance.setDailyAdProgress(value);
      return this;
      }
    public Builder setDailyAdProgress(
        DailyAdProgressSnapshot.Builder builderForValue) {
      copyOnWrite();
      instance.setDailyAdProgress(builderForValue.build());
      return this;
    }
    public Builder mergeDailyAdProgress(DailyAdProgressSnapshot value) {
      copyOnWrite();
      instance.mergeDailyAdProgress(value);
      return this;
    }
    public Builder clearDailyAdProgress() {  copyOnWrite();
      instance.clearDailyAdProgress();
      return this;
    }

    @Override

    public java.util.List<TaskRewardCountSnapshot> getTaskRewardCountsList() {
      return java.util.Collections.unmodifiableList(
          instance.getTaskRewardCountsList());
    }
    @Override
    public int getTaskRewardCountsCount() {
      return instance.getTaskRewardCountsCount();
    }
    @Override
    public TaskRewardCountSnapshot getTaskRewardCounts(int index) {
      return instance.getTaskRewardCounts(index);
    }
    public Builder setTaskRewardCounts(
        int index, TaskRewardCountSnapshot value) {
      copyOnWrite();
      instance.setTaskRewardCounts(index, value);
      return this;
    }
    public Builder setTaskRewardCounts(
        int index, TaskRewardCountSnapshot.Builder builderForValue) {
      copyOnWrite();
      instance.setTaskRewardCounts(index,
          builderForValue.build());
      return this;
    }
    public Builder addTaskRewardCounts(TaskRewardCountSnapshot value) {
      copyOnWrite();
      instance.addTaskRewardCounts(value);
      return this;
    }
    public Builder addTaskRewardCounts(
        int index, TaskRewardCountSnapshot value) {
      copyOnWrite();
      instance.addTaskRewardCounts(index, value);
      return this;
    }
    public Builder addTaskRewardCounts(
        TaskRewardCountSnapshot.Builder builderForValue) {
      copyOnWrite();
      instance.addTaskRewardCounts(builderForValue.build());
      return this;
    }
    public Builder addTaskRewardCounts(
        int index, TaskRewardCountSnapshot.Builder builderForValue) {
      copyOnWrite();
      instance.addTaskRewardCounts(index,
          builderForValue.build());
      return this;
    }
    public Builder addAllTaskRewardCounts(
        Iterable<? extends TaskRewardCountSnapshot> values) {
      copyOnWrite();
      instance.addAllTaskRewardCounts(values);
      return this;
    }
    public Builder clearTaskRewardCounts() {
      copyOnWrite();
      instance.clearTaskRewardCounts();
      return this;
    }
    public Builder removeTaskRewardCounts(int index) {
      copyOnWrite();
      instance.removeTaskRewardCounts(index);
      return this;
    }

    @Override
    public boolean hasGrowthTask() {
      return instance.hasGrowthTask();
    }
    @Override
    public GrowthTaskSnapshot getGrowthTask() {
      return instance.getGrowthTask();
    }
    public Builder setGrowthTask(GrowthTaskSnapshot value) {
      copyOnWrite();
      instance.setGrowthTask(value);
      return this;
      }
    public Builder setGrowthTask(
        GrowthTaskSnapshot.Builder builderForValue) {
      copyOnWrite();
      instance.setGrowthTask(builderForValue.build());
      return this;
    }
    public Builder mergeGrowthTask(GrowthTaskSnapshot value) {
      copyOnWrite();
      instance.mergeGrowthTask(value);
      return this;
    }
    public Builder clearGrowthTask() {  copyOnWrite();
      instance.clearGrowthTask();
      return this;
    }

    @Override

    public java.util.List<TaskRewardRecordSnapshot> getRewardHistoryList() {
      return java.util.Collections.unmodifiableList(
          instance.getRewardHistoryList());
    }
    @Override
    public int getRewardHistoryCount() {
      return instance.getRewardHistoryCount();
    }
    @Override
    public TaskRewardRecordSnapshot getRewardHistory(int index) {
      return instance.getRewardHistory(index);
    }
    public Builder setRewardHistory(
        int index, TaskRewardRecordSnapshot value) {
      copyOnWrite();
      instance.setRewardHistory(index, value);
      return this;
    }
    public Builder setRewardHistory(
        int index, TaskRewardRecordSnapshot.Builder builderForValue) {
      copyOnWrite();
      instance.setRewardHistory(index,
          builderForValue.build());
      return this;
    }
    public Builder addRewardHistory(TaskRewardRecordSnapshot value) {
      copyOnWrite();
      instance.addRewardHistory(value);
      return this;
    }
    public Builder addRewardHistory(
        int index, TaskRewardRecordSnapshot value) {
      copyOnWrite();
      instance.addRewardHistory(index, value);
      return this;
    }
    public Builder addRewardHistory(
        TaskRewardRecordSnapshot.Builder builderForValue) {
      copyOnWrite();
      instance.addRewardHistory(builderForValue.build());
      return this;
    }
    public Builder addRewardHistory(
        int index, TaskRewardRecordSnapshot.Builder builderForValue) {
      copyOnWrite();
      instance.addRewardHistory(index,
          builderForValue.build());
      return this;
    }
    public Builder addAllRewardHistory(
        Iterable<? extends TaskRewardRecordSnapshot> values) {
      copyOnWrite();
      instance.addAllRewardHistory(values);
      return this;
    }
    public Builder clearRewardHistory() {
      copyOnWrite();
      instance.clearRewardHistory();
      return this;
    }
    public Builder removeRewardHistory(int index) {
      copyOnWrite();
      instance.removeRewardHistory(index);
      return this;
    }

    @Override
    public int getSchemaVersion() {
      return instance.getSchemaVersion();
    }
    public Builder setSchemaVersion(int value) {
      copyOnWrite();
      instance.setSchemaVersion(value);
      return this;
    }
    public Builder clearSchemaVersion() {
      copyOnWrite();
      instance.clearSchemaVersion();
      return this;
    }

    @Override
    public long getFirstRewardLastClaimMillis() {
      return instance.getFirstRewardLastClaimMillis();
    }
    public Builder setFirstRewardLastClaimMillis(long value) {
      copyOnWrite();
      instance.setFirstRewardLastClaimMillis(value);
      return this;
    }
    public Builder clearFirstRewardLastClaimMillis() {
      copyOnWrite();
      instance.clearFirstRewardLastClaimMillis();
      return this;
    }

  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new AdStateProto();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "tasks_",
            TaskProgressSnapshot.class,
            "vipTrial_",
            "dailyAdProgress_",
            "taskRewardCounts_",
            TaskRewardCountSnapshot.class,
            "growthTask_",
            "rewardHistory_",
            TaskRewardRecordSnapshot.class,
            "schemaVersion_",
            "firstRewardLastClaimMillis_",
          };
          // Encoded field layout read by the protobuf runtime, paired with the objects above.
          String info =
              "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0003\u0000\u0001\u001b\u0002\t\u0003\t" +
              "\u0004\u001b\u0005\t\u0006\u001b\u0007\u000b\b\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<AdStateProto> parser = PARSER;
        if (parser == null) {
          synchronized (AdStateProto.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<AdStateProto>(DEFAULT_INSTANCE);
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


  private static final AdStateProto DEFAULT_INSTANCE;
  static {
    AdStateProto defaultInstance = new AdStateProto();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      AdStateProto.class, defaultInstance);
  }

  public static AdStateProto getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<AdStateProto> PARSER;

  public static Parser<AdStateProto> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
