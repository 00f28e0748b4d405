/*
 * Fetches an OAID string for a context, choosing the route by type. Type 1 queries a content
 * provider; any other value, including the default 6, invokes a method held by OaidReflection.
 * Every failure path returns null, and the companion holds two static numeric helpers.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.net.Uri

open class OaidProvider(val type: Int = 6) : OaidSource {
    final override fun getOaid(context: Context): String? {
        return when (type) {
            1 -> {
                val uri =
                    Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid")
                val cursor: Cursor? = context.getContentResolver().query(uri, null, null, null, null)
                if (cursor != null) {
                    var oaid: String? = null
                    // Only the first row is read; an empty cursor leaves oaid null.
                    if (cursor.moveToNext()) {
                        val columnIndex = cursor.getColumnIndex("device_ids_grndid")
                        oaid = cursor.getString(columnIndex)
                    }
                    // The cursor is closed on both the empty and non-empty paths.
                    cursor.close()
                    oaid
                } else null
            }
            else -> {
                // If OaidReflection has no class or instance, no call is attempted.
                if (OaidReflection.clazz == null || OaidReflection.instance == null) {
                    null
                } else {
                    val idSupplier = OaidReflection.instance
                    val method = OaidReflection.method
                    if (idSupplier != null && method != null) {
                        try {
                            // Any exception from the call, or a non-String result, gives null.
                            method.invoke(idSupplier, context) as? String
                        } catch (e: Exception) {
                            null
                        }
                    } else null
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun signOf(value: Int): Int = if (value < 0) -1 else if (value > 0) 1 else 0

        /**
         * Math.round rounds halves up, so 2.5f gives 3 and -2.5f gives -2; NaN is rejected here
         * instead of silently becoming 0.
         */
        @JvmStatic
        fun roundToInt(value: Float): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(value)
        }
    }
}
