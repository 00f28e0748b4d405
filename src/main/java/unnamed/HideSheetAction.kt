/*
 * Function object whose every call passes false to the visibility callback.
 */
package unnamed

/**
 * 关闭表单回调
 */
class HideSheetAction(
    private val onVisibilityChange: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onVisibilityChange(false)
    }
}
