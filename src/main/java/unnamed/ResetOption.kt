/*
 * Lists two reset choices, each with a display title and a multi-line description of what it
 * clears or keeps.
 */
package unnamed

/**
 * 重置选项
 */
enum class ResetOption(val title: String, val description: String) {
    /**
     * Unlike CLEAR_ALL, this option keeps the VIP trial.
     */
    DAILY_RESET(
        "🌙 模拟凌晨重置",
        "重置所有任务进度和领取状态，但保留 VIP 试用期。\n\n" +
        "这将模拟真实的每日重置逻辑：\n" +
        "✅ 任务进度清零\n" +
        "✅ 领取状态清零\n" +
        "✅ 广告观看计数清零\n" +
        "❌ VIP 试用期保留"
    ),
    CLEAR_ALL(
        "🗑️ 完全清空数据",
        "清空所有任务相关数据，恢复到初始状态。\n\n" +
        "这将清空：\n" +
        "✅ 所有任务进度\n" +
        "✅ 广告观看计数\n" +
        "✅ 额外功能奖励次数（如有）\n" +
        "✅ VIP 试用期"
    )
}
