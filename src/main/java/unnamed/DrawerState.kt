package unnamed

/**
 * 抽屉的状态
 */
data class DrawerState(
    val isOpen: Boolean = false,
)
