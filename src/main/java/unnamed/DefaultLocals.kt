package unnamed

object DefaultLocals {
    val primaryLocal = DefaultDispatcher

    val secondaryLocal: SecondaryDispatcher

    init {
        // reading the flag makes sure its holder is initialized first
        StartupFlags.value
        // This assignment must stay after the StartupFlags read above.
        secondaryLocal = SecondaryDispatcher
    }
}
