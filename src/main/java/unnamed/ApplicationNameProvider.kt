/*
 * Supplies the application's name on demand, or an empty string if the lookup throws.
 */
package unnamed

class ApplicationNameProvider(private val host: FileMigrationTool) : () -> String {
    override fun invoke(): String {
        return try {
            AppInfoUtils.getAppName(host.context.applicationContext)
        } catch (t: Throwable) {
            ""
        }
    }
}
