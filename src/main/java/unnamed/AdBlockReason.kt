package unnamed

/**
 * 广告屏蔽原因
 */
enum class AdBlockReason {
    /** 广告开关关闭 */
    CONFIG_DISABLED,

    /** 广告隐私未确认 */
    PRIVACY_NOT_ACCEPTED,

    /** 广告 SDK 未初始化 */
    SDK_NOT_READY,

    /** 设备当前无网络 */
    NETWORK_OFFLINE,

    /** 达到进程限制 */
    PROCESS_LIMIT,

    /** 付费 VIP */
    PAID_VIP,

    /** 试用 VIP */
    TRIAL_VIP,

    /** 新用户 */
    NEW_USER,

    /** 近期已展示过广告 */
    RECENTLY_SHOWN,

    /** 近期有购买行为 */
    RECENT_PURCHASE,

    /** 广告加载失败 */
    LOAD_FAILED,

    /** 广告渲染/展示失败 */
    RENDER_FAILED,

    /** 广告超时 */
    TIMEOUT,

    /** 宿主已销毁 */
    HOST_DESTROYED,

    /** 宿主停止后恢复 */
    HOST_RESUMED_AFTER_STOP,

    /** 容器无效 */
    CONTAINER_INVALID,

    /** 用户主动跳过广告 */
    USER_SKIP
}
