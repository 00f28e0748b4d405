/*
 * Persists pen settings under keys made of the lowercased pen type name, an underscore and the
 * field name.
 */
package unnamed

/**
 * 每种画笔的配置按 "笔型_字段" 保存在 doodle_pen_settings_prefs 中。
 */
class PenPreferences(val source: PenSettingsStore) {
    companion object {
        fun buildKey(type: PenType, field: String): String = "${type.name.lowercase()}_$field"
    }
}

/**
 * 保存当前笔型与每种画笔的颜色、大小、透明度和自定义颜色。
 */
fun savePenState(preferences: PenPreferences, penState: PenState) {
    val source = preferences.source
    // Colour, size and alpha of every pen go into one batched edit that is applied once; pens
    // missing from penConfigs keep their stored values.
    source.prefs.edit().apply {
        putString("current_pen_type", penState.currentPenType.name)
        penState.penConfigs.forEach { (type, config) ->
            putInt(PenPreferences.buildKey(type, "color"), config.color)
            putFloat(PenPreferences.buildKey(type, "size"), config.size)
            putInt(PenPreferences.buildKey(type, "alpha"), config.alpha)
        }
    }.apply()
    // Custom colour lists are saved after that batch, with one saveIntList call per pen.
    penState.penConfigs.forEach { (type, config) ->
        source.saveIntList(PenPreferences.buildKey(type, "custom_colors"), config.customColors)
    }
}
