/*
 * Lazily builds one process-wide holder of five services, each created with the application
 * context. getInstance uses double-checked locking on a volatile field, so concurrent first calls
 * create only one instance.
 */
package unnamed

import android.content.Context

/**
 * 应用级单例，持有各项服务实例。
 */
class ServiceLocator(context: Context) {
    val storage = GuideSettings(context)
    val network = NetworkClient(context)
    val preferences = CustomContextView(context)
    val notifications = ClearScreenSettings(context)
    val sessions = OverlayModePreferences(context)

    companion object {
        @Volatile
        private var instance: ServiceLocator? = null

        fun getInstance(context: Context): ServiceLocator {
            return instance ?: synchronized(this) {
                instance ?: ServiceLocator(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }
}
