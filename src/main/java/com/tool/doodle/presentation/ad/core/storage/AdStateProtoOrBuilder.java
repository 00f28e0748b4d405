package com.tool.doodle.presentation.ad.core.storage;

import com.google.protobuf.MessageLite;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view of the stored ad state, shared by the message and its builder.
 */
public interface AdStateProtoOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <pre>
     * 每日广告批数统计
     * </pre>
     *
     * @return Whether the dailyAdProgress field is set.
     */
    boolean hasDailyAdProgress();

    /**
     * <pre>
     * 每日广告批数统计
     * </pre>
     *
     * @return The dailyAdProgress.
     */
    DailyAdProgressSnapshot getDailyAdProgress();

    /**
     * <pre>
     * 任务完成状态列表
     * </pre>
     */
    java.util.List<TaskProgressSnapshot>
    getTasksList();

    /**
     * <pre>
     * 任务完成状态列表
     * </pre>
     */
    TaskProgressSnapshot getTasks(int index);

    /**
     * <pre>
     * 任务完成状态列表
     * </pre>
     */
    int getTasksCount();

    /**
     * <pre>
     * 成长任务状态
     * </pre>
     *
     * @return Whether the growthTask field is set.
     */
    boolean hasGrowthTask();

    /**
     * <pre>
     * 成长任务状态
     * </pre>
     *
     * @return The growthTask.
     */
    GrowthTaskSnapshot getGrowthTask();

    /**
     * <pre>
     * VIP 体验记录
     * </pre>
     *
     * @return Whether the vipTrial field is set.
     */
    boolean hasVipTrial();

    /**
     * <pre>
     * VIP 体验记录
     * </pre>
     *
     * @return The vipTrial.
     */
    VipTrialSnapshot getVipTrial();

    /**
     * <pre>
     * 任务奖励次数
     * </pre>
     */
    java.util.List<TaskRewardCountSnapshot>
    getTaskRewardCountsList();

    /**
     * <pre>
     * 任务奖励次数
     * </pre>
     */
    TaskRewardCountSnapshot getTaskRewardCounts(int index);

    /**
     * <pre>
     * 任务奖励次数
     * </pre>
     */
    int getTaskRewardCountsCount();

    /**
     * <pre>
     * 任务奖励记录历史
     * </pre>
     */
    java.util.List<TaskRewardRecordSnapshot>
    getRewardHistoryList();

    /**
     * <pre>
     * 任务奖励记录历史
     * </pre>
     */
    TaskRewardRecordSnapshot getRewardHistory(int index);

    /**
     * <pre>
     * 任务奖励记录历史
     * </pre>
     */
    int getRewardHistoryCount();

    /**
     * <pre>
     * 数据结构版本号
     * </pre>
     *
     * @return The schemaVersion.
     */
    int getSchemaVersion();

    /**
     * <pre>
     * 上次领取首次奖励的时间（毫秒）
     * </pre>
     *
     * @return The firstRewardLastClaimMillis.
     */
    long getFirstRewardLastClaimMillis();

    /**
     * For message fields, the has-methods tell an unset field from one set to its default value;
     * the get-methods return the default instance when unset.
     */
    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * List getters return an empty list when no entries are stored, never null.
     */
    @Override
    boolean isInitialized();

}
