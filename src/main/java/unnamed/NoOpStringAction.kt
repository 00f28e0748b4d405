package unnamed

/**
 * 默认空操作
 */
val NoOpStringAction: (String) -> Unit = {}
