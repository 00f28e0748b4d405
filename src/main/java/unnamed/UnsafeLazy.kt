/*
 * Lazy holder that runs its initializer on the first read of value, keeps the result and then
 * drops the initializer. It uses no locking, and it serializes as an InitializedLazy of the
 * computed value.
 */
package unnamed

import java.io.Serializable

class UnsafeLazy<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var i: (() -> T)? = initializer
    private var toolbarColors: Any? = ToolbarColors.UNINITIALIZED

    override val value: T
        get() {
            if (toolbarColors === ToolbarColors.UNINITIALIZED) {
                val initializer = i!!
                this.toolbarColors = initializer()
                i = null
            }
            @Suppress("UNCHECKED_CAST")
            return toolbarColors as T
        }

    override fun isInitialized(): Boolean = toolbarColors !== ToolbarColors.UNINITIALIZED

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Serialization forces initialization first, because value is read here.
     */
    private fun writeReplace(): Any = InitializedLazy(value)
}
