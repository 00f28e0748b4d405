package unnamed

/**
 * Shared no-op, used as the default click handler of BannerAdContainer.
 * Stateless singleton callback that does nothing, so one instance can be shared everywhere.
 */
object EmptyAction : () -> Unit {
    override fun invoke() {}
}
