package unnamed

/**
 * 新用户引导状态：双指缩放/平移引导、工具栏引导与撤销提示。前 16 个字段按
 * GuidanceEffectHandler 读取偏好后的顺序排列。
 */
data class GuidanceState(
    val statusInitialized: Boolean = false,
    val pinchGuideVisible: Boolean = false,
    val pinchStepCompleted: Boolean = false,
    val panStepCompleted: Boolean = false,
    val hasShown: Boolean = false,
    val skipped: Boolean = false,
    val gesturePhase: GesturePhase = GesturePhase.PINCH,
    val gestureConfigDirty: Boolean = false,
    val toolbarStage: Page = Page.ENTRY,
    val toolbarHasShown: Boolean = false,
    val toolbarCompleted: Boolean = false,
    val toolbarSkipped: Boolean = false,
    val toolbarGuidePending: Boolean = false,
    val toolbarPending: Boolean = false,
    val undoHintShown: Boolean = false,
    val undoHintPending: Boolean = false,
    val undoHintVisible: Boolean = false,
    val pageHasShown: Boolean = false,
) {
    // 工具栏引导正在显示某一页
    val toolbarGuideVisible: Boolean
        get() = toolbarPending
}
