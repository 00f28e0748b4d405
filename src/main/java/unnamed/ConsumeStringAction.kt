/*
 * Singleton (String) -> Unit callback that ignores the string it receives.
 */
package unnamed

object ConsumeStringAction : (String) -> Unit {
    override fun invoke(it: String) {}
}
