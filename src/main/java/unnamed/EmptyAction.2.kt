package unnamed

/**
 * Stateless singleton callback that does nothing, so one instance can be shared everywhere.
 */
object EmptyAction : () -> Unit
    {

    public override operator fun invoke()
    {
    }
}
