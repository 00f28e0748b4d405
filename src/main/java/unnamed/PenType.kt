/*
 * Lists two pen kinds, each with a display name, pressure sensitivity, default config and resource
 * key.
 */
package unnamed

/**
 * 画笔类型枚举：用于区分绘制工具（钢笔/圆珠笔）
 */
enum class PenType(val displayName: String,val pressureSensitive:Boolean, val defaultStyle: PenConfig, val resourceKey: String) {
    STEEL_PEN("钢笔", true,PenConfig(-1,35.5f, 255), "pen-path"), // 钢笔
    BALLPOINT_PEN("圆珠笔",false,PenConfig(-1,35.5f, 255), "pen-ballpoint"), // 圆珠笔
}
