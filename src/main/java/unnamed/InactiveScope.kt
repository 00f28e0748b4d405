/*
 * Ties a state node to a state that always reports inactive.
 */
package unnamed

/**
 * 始终处于非活跃状态的状态对象
 */
class InactiveScope(override val node: StateNode) : ActiveState {

    /**
     * 当前是否处于活跃状态
     */
    override val isActive: Boolean get() = false

    override fun toString(): String = super.toString()
}
