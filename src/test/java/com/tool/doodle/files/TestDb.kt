/*
 * Closes the process-wide DoodleDatabase instance by reflection and clears its static field, so
 * the next use opens a new one.
 */
package com.tool.doodle.files

import com.tool.doodle.data.database.DoodleDatabase

/** DoodleDatabase keeps one instance per process; each test gets its own database file. */
object TestDb {
    fun reset() {
        val field = DoodleDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as DoodleDatabase?)?.close()
        field.set(null, null)
    }
}
