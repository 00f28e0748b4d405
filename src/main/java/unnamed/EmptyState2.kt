package unnamed

/**
 * 空状态
 */
object EmptyState2 : ViewState()
