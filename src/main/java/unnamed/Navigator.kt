package unnamed

/**
 * 面板切换经由 store 分发
 */
class Navigator(val store: DoodleHomeStore)
