/*
 * Thread-safe lazy value: the slot holds the ToolbarColors3 sentinel until a compare-and-set
 * installs the initializer's result. Serialization writes out the computed value instead of this
 * object.
 */
package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class SafeLazy<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    @Volatile
    private var initializer: (() -> T)? = initializer

    // Field name is looked up by the updater below
    @Volatile
    private var a: Any? = ToolbarColors3

    override val value: T
        get() {
            val currentValue = a
            if (currentValue !== ToolbarColors3) {
                @Suppress("UNCHECKED_CAST")
                return currentValue as T
            }

            // Copying the initializer to a local keeps it from changing between the null check and
            // the call if another thread nulls it.
            val initializerCopy = initializer

            if (initializerCopy != null) {
                // Several threads may run the initializer at once. Only the first compare-and-set
                // wins, and the others discard their result and return the winner's value.
                val newValue = initializerCopy()
                if (updater.compareAndSet(this, ToolbarColors3, newValue)) {
                    // Dropping the initializer after success lets whatever it captured be garbage
                    // collected.
                    initializer = null
                    return newValue
                }
            }

            // Some other thread won the race and set the value.
            @Suppress("UNCHECKED_CAST")
            return a as T
        }

    override fun isInitialized(): Boolean = a !== ToolbarColors3

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Reading value here forces initialization before serializing.
     */
    private fun writeReplace(): Any = InitializedLazy(value)

    companion object {
        private val updater = AtomicReferenceFieldUpdater.newUpdater(SafeLazy::class.java, Any::class.java, "a")
    }
}
