/*
 * Reads and writes integer lists under string keys in a private preferences file. Each list is
 * saved as comma-joined text, so [1, -2] is stored as "1,-2", and getIntList parses it back.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * 画笔设置持久化存储。
 *
 * 基于 SharedPreferences 存储，跨进程重启不丢失数据。
 * 以逗号分隔字符串存储整数列表。
 */
class PenSettingsStore(context: Context) {

    val prefs: SharedPreferences = context.applicationContext
        .getSharedPreferences("doodle_pen_settings_prefs", Context.MODE_PRIVATE)

    /**
     * 读取整数列表。
     * 解析失败、不存在或为空时返回 [defaultValue]。
     */
    fun getIntList(key: String, defaultValue: List<Int>): List<Int> {
        val raw = prefs.getString(key, null)
        if (raw.isNullOrBlank()) return defaultValue
        return try {
            // Pieces that are not numbers are dropped, so "1,x,3" gives [1, 3]. "x,y" gives
            // nothing and falls back to defaultValue.
            raw.split(",")
                .mapNotNull { it.toIntOrNull() }
                .ifEmpty { null }
                ?: defaultValue
        } catch (_: Exception) {
            defaultValue
        }
    }

    /** 保存整数列表（逗号分隔存入 SP） */
    fun saveIntList(key: String, colors: List<Int>) {
        prefs.edit().putString(key, colors.joinToString(",")).apply()
    }
}
