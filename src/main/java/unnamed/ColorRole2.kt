/*
 * Lists three color roles, one of them for disabled text.
 */
package unnamed

/**
 * 颜色角色枚举
 */
enum class ColorRole2 {
    PRIMARY,
    SECONDARY,
    DISABLED_TEXT,
}
