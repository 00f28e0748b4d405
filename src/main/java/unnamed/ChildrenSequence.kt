/*
 * Emits parents from a job's state: a ParentCancelHandler state yields its parent. A
 * ChildHandleNodeState walks its circular node list and yields each handler's parent, and nothing
 * is emitted when its scope is null.
 */
package unnamed

suspend fun <T> ChildrenSequence(
    collector: BatchCollector<T>,
    job: ChannelJob<*>
) {
    val state = job.state
    if (state is ParentCancelHandler) {
        collector.collectItem(state.parent as T)
    } else if (state is ChildHandleNodeState) {
        val list: NodeListHead = state.scope ?: return
        var node: Node = list.next as Node

        // Обходим кольцевой список до возврата к голове
        while (node != list) {
            if (node is ParentCancelHandler) {
                collector.collectItem(node.parent as T)
            }

            node = node.nextNode
        }
    }
}
