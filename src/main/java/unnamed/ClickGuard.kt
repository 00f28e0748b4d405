/*
 * Holds only state, starting with no target and time 0; it has no checking logic of its own.
 */
package unnamed

/**
 * 防重复点击：最近一次点击的目标与时间。
 */
class ClickGuard {
    var lastTarget: Any? = null
    var lastTime: Long = 0L
}
