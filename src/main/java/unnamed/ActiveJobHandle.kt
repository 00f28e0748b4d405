package unnamed

/**
 * Handle that always reports itself as active.
 */
class ActiveJobHandle : NonCancelableTask(), ScopeOwner {
    override val scope: ActiveJobHandle get() = this
    /**
     * Never becomes inactive, so checks on isActive always proceed.
     */
    override val isActive: Boolean get() = true
    override fun toString(): String = super.toString()
}
