/*
 * Picks the main coroutine dispatcher once, when the object is first initialized, from
 * service-loaded factories, and throws if none can be built.
 */
package unnamed

object MainDispatcherLoader {
    @JvmField
    val mainDispatcher: MainCoroutineDispatcher = load()

    private fun load(): MainCoroutineDispatcher {
        // The value itself is not used.
        @Suppress("UNUSED_VARIABLE")
        val unusedValue = SystemProps.value
        // A SecurityException while reading the property is treated as if the property were unset.
        val property = try {
            System.getProperty("kotlinx.coroutines.fast.service.loader")
        } catch (e: SecurityException) {
            null
        }
        // The parsed flag is not used.
        property?.toBoolean()
        val factories = ServiceLoaders.dispatcherFactories().asSequence().toList()
        // The factory with the highest priority wins, and on a tie maxByOrNull keeps the first one
        // in load order.
        val factory = factories.maxByOrNull { it.priority() }
        var dispatcher: MainCoroutineDispatcher? = null
        if (factory != null) {
            try {
                dispatcher = factory.createDispatcher(factories)
            } catch (e: Throwable) {
                // A failed creation leaves dispatcher null, so the IllegalStateException below is
                // thrown in place of the caught error.
                factory.errorHint()
            }
        }
        return dispatcher
            ?: throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
    }
}
