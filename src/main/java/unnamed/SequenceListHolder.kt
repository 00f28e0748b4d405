/*
 * Collects every element from a newly created ItemIterators iterator into a list, once, on first
 * access.
 */
package unnamed

/**
 * 文件：SequenceListHolder.kt
 * 功能：将迭代器内容一次性收集为列表并持有
 */
object SequenceListHolder {
    val items: List<Any?> = ItemIterators.newIterator().asSequence().toList()
}
