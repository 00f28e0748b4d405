package unnamed

import androidx.compose.ui.unit.Constraints

/**
 * 基础布局相关的Layout辅助类。
 */
object LayoutDefaults {

    // 宽高均固定为0的约束。
    private val ZERO_CONSTRAINTS = Constraints.fixed(0, 0)
}
