package unnamed

/**
 * 颜色角色常量
 */
enum class ColorRole {
    /**
     * Declaration order fixes the ordinals, so reordering entries changes them.
     */
    Primary,    // 主色
    Accent,     // 强调色
    Tonal
}
