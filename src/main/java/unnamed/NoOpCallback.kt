/*
 * Singleton () -> Unit whose invoke does nothing, for use wherever a callback is required.
 */
package unnamed

object NoOpCallback : () -> Unit
    {

    public override operator fun invoke()
    {
    }
}
