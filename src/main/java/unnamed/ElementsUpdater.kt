/*
 * Works as a state-reducing function that swaps in a new page list, leaving every other
 * DoodleState field as copied.
 */
package unnamed

/**
 * 元素更新操作类
 * 专门处理元素集合更新
 */
class ElementsUpdater(
    private val elements: List<PageInfo>
) : (DoodleState) -> DoodleState {
    override fun invoke(currentState: DoodleState): DoodleState {
        return currentState.copy(page = currentState.page.copy(pages = elements))
    }
}
