/*
 * Receives a changed list item together with its index.
 */
package unnamed

/**
 * 列表项变化监听器
 */
interface ResultListener3 {
    fun onItemChanged(
        item: ListItem<*>, index: Int
    )
}
