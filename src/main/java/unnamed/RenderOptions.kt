package unnamed

import android.content.Context

// Constructing or hashing an instance always throws; any two instances compare equal.
class RenderOptions {
    /**
     * The getter always returns null.
     */
    val context: Context?
        get() = null

    init {
        throw NullPointerException()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is RenderOptions
    }

    override fun hashCode(): Int = throw NullPointerException()
}
