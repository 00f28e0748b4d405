package unnamed

/**
 * Delay used by default: the main dispatcher when the `kotlinx.coroutines.main.delay`
 * system property is true and that dispatcher supports delays, otherwise the fallback one.
 */
public object MainDispatchers {
    @JvmField
    public val MainDispatcher: DelayDispatcher = run {
        // Reading the property can throw SecurityException, which is treated as unset.
        val mainDelayProperty = try {
            System.getProperty("kotlinx.coroutines.main.delay")
        } catch (e: SecurityException) {
            null
        }
        // Only the string "true", in any case, enables the main dispatcher. A null or any other
        // value falls back to MissingMainDispatcher.
        if (mainDelayProperty == null || !mainDelayProperty.toBoolean()) {
            MissingMainDispatcher
        } else {
            val dispatcher = MainDispatcherLoader.mainDispatcher
            dispatcher.immediate
            if (dispatcher !is DelayDispatcher) {
                MissingMainDispatcher
            } else {
                dispatcher
            }
        }
    }
}
