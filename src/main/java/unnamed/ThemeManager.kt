package unnamed

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ThemeManager(
    context: Context
) {
    private val pref = context.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE)

    val preferences = pref

    // 当前的主题
    val themeStateFlow: StateFlow<ThemeMode>
    val themeMode: MutableStateFlow<ThemeMode>
    val themeModeFlow: StateFlow<ThemeMode> get() = themeStateFlow

    init {
        // 读取已保存的主题，默认为系统主题
        val savedTheme = pref.getString("theme_mode", ThemeMode.SYSTEM.name)
        // The stored name is matched case-blind (older builds wrote "Dark"); an unknown name falls
        // back to the system theme.
        themeMode = MutableStateFlow(ThemeMode.entries.firstOrNull { it.name.equals(savedTheme, true) } ?: ThemeMode.SYSTEM)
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

/** Home start: creates the theme manager singleton so the saved theme is read before the first frame. */
fun ThemeInitializer(context: Context): ThemeManager = ThemeManager.getInstance(context)
