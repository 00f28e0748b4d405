/*
 * Declares slot index zero and a private array of four ThreadLocal slots.
 */
package unnamed

/**
 * 线程局部变量槽位
 */
val defaultIndex: Int = 0

private val threadLocals = Array(4) { ThreadLocal<Any?>() }
