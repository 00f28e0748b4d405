/*
 * Names the drawing tools a user can pick, including none.
 */
package unnamed

// 绘图工具
enum class DrawTool {
    PEN,
    ERASER,
    NONE
}
