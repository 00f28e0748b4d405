/*
 * Stored by position, so reordering these constants changes which stage a saved number restores.
 */
package unnamed

/**
 * 工具栏引导的阶段，按顺序保存为序号（toolbar_guide_stage）。
 */
enum class Page {
    ENTRY, DRAWER, PAGE, FILE, SAVE, OVERLAY, COMPLETED
}
