package unnamed

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ThemeManager(
    context: Context
) {
    private val pref = context.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE)

    // 当前的主题
    val themeStateFlow: StateFlow<ThemeMode>
    private val themeMode: MutableStateFlow<ThemeMode>

    init {
        // 读取已保存的主题，默认为系统主题
        val savedTheme = pref.getString("theme_mode", ThemeMode.System.name)
        // valueOf throws if the stored name matches no ThemeMode entry; the elvis fallback only
        // covers a null read.
        themeMode = MutableStateFlow(ThemeMode.valueOf(savedTheme ?: ThemeMode.System.name))
        themeStateFlow = themeMode.asStateFlow()
    }

    companion object {
        @Volatile
        private var instance: ThemeManager? = null

        fun getInstance(context: Context): ThemeManager {
            return instance ?: synchronized(this) {
                // Stores the application context so the singleton never holds an activity;
                // @Volatile with the second check makes one instance.
                instance ?: ThemeManager(context.applicationContext).also { instance = it }
            }
        }
    }

}
