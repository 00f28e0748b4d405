/*
 * Wraps a String supplier as a () -> String, calling it afresh on every invoke.
 */
package unnamed

class StringProvider(private val provider: () -> String) : () -> String
    {

    public override operator fun invoke(): String
    {
        return provider()
    }
}
