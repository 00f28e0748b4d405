/*
 * Saved by constant name, so renaming a constant stops a stored name from matching.
 */
package unnamed

/**
 * 取色面板的标签页，按名称保存（color_picker_tab）。
 */
enum class ColorPickerTab {
    GRID, SPECTRUM, SLIDER
}
