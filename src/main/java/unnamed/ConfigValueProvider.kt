/*
 * Exposes a holder's current config value as a no-argument function.
 */
package unnamed

class ConfigValueProvider(private val settings: ConfigHolder) : Function0<Any?> {
    override fun invoke(): Any? {
        return settings.config.value
    }
}
