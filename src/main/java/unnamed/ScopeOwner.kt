/*
 * Contract for objects that expose an ActiveJobHandle and report whether they are active.
 */
package unnamed

interface ScopeOwner {
    fun getScope(): ActiveJobHandle

    fun isActive(): Boolean
}
