package unnamed

/**
 * 默认无操作占位符
 */
val UnitAction: () -> Unit = {}
