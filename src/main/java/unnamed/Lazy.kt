/*
 * A value computed on demand; isInitialized reports whether it exists yet.
 */
package unnamed

interface Lazy<out T> {
    val value: T

    fun isInitialized(): Boolean
}
