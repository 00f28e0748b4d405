/*
 * Lists the two display modes, each carrying a label shown to users.
 */
package unnamed

/**
 * 显示模式枚举
 * 定义应用的两种主要显示模式
 */
enum class DisplayMode(val label: String) {
    NORMAL_MODE("普通模式"),
    OVERLAY_MODE("批注模式")
}
