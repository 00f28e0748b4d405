package unnamed

/**
 * 文件：IndexedItemMapper4.kt
 * 功能：按索引取列表元素并做映射
 */
// 持有 mapper / list（用于 LazyColumn items）
class IndexedItemMapper4(
    private val mapper: (Any?) -> Any?,
    private val list: List<Any?>,
) : (Int) -> Any? {
    // 覆写 invoke(index) = mapper(list[index])
    override fun invoke(index: Int): Any? {
        // index must lie in 0 until list.size, or the list access throws.
        val item = list[index]
        return mapper(item)
    }
}
