package unnamed

/**
 * Shared no-op, used as the default click handler of BannerAdContainer.
 */
object EmptyAction : () -> Unit {
    override fun invoke() {}
}
