/*
 * Writes a ByteBuffer to a file and reports success as a Boolean, and gathers static helpers in
 * its companion. The JSON helpers merge two objects or put and remove nullable booleans. The
 * string helpers read semicolon-separated "key={value}" result text, either one field by regex or
 * the whole string into a map. parseResult wraps parseResultMap and falls back to a default map
 * built from status code 6001 when parsing throws. The companion also holds shared Symbol and
 * EmptyState constants.
 */
package unnamed

import android.text.TextUtils
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

public class ByteBufferEncoder : Encoder<ByteBuffer> {
    /**
     * Only an IOException turns into false; any other exception thrown while writing reaches the
     * caller.
     */
    public override fun encode(data: ByteBuffer, file: File, options: LoadOptions): Boolean {
        var success: Boolean
        try {
            ByteBufferUtil.toFile(data, file)
            success = true
        } catch (e: IOException) {
            success = false
        }

        return success
    }

    public companion object {
        @JvmStatic
        fun mergeJson(jsonA: JSONObject?, jsonB: JSONObject?): JSONObject {
            // Keys of jsonB are copied after those of jsonA, so jsonB wins on duplicates: {a:1}
            // and {a:2,b:3} give {a:2,b:3}. A null input is skipped. A JSONException is logged and
            // the keys copied so far are returned.
            val retVal = JSONObject()
            try {
                val jsonArray: Array<JSONObject?> = arrayOfNulls<JSONObject>(2)
                jsonArray[0] = jsonA
                jsonArray[1] = jsonB
                var j = 0
                while (j < jsonArray.size) {
                    val jsonObject = jsonArray[j]
                    if (jsonObject != null) {
                        val keys = jsonObject.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            val value: Any? = jsonObject.get(key)
                            retVal.put(key, value)
                        }
                    }

                    j++
                }
            } catch (e: JSONException) {
                logError(e)
            }

            return retVal
        }

        /**
         * put boolean into json if not null; remove if null
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun putBooleanOrRemove(jo: JSONObject, key: String, value: Boolean?) {
            if (value == null) {
                jo.remove(key)
            } else {
                jo.put(key, value)
            }
        }

        /**
         * 提取字段值
         */
        @JvmStatic
        fun extractField(result: String, key: String): String {
            try {
                // Matches the key at the start or right after ";", and group 2 is the text inside
                // the braces up to the first "}". For "a={x};b={y}" and key b the result is "y".
                // If nothing matches or an error is logged, the result is "?".
                val pattern = Pattern.compile("(^|;)" + key + "=\\{([^}]*?)\\}")
                val matcher = pattern.matcher(result)
                if (matcher.find()) {
                    return matcher.group(2)
                }
            } catch (ignore: Throwable) {
                logError(ignore)
            }

            return "?"
        }

        @JvmField
        val removedTask: Symbol = Symbol("REMOVED_TASK", 3)

        @JvmField
        val closedEmpty: Symbol = Symbol("CLOSED_EMPTY", 3)

        @JvmField
        val completingAlready: Symbol = Symbol("COMPLETING_ALREADY", 3)

        @JvmField
        val completingWaitingChildren: Symbol = Symbol("COMPLETING_WAITING_CHILDREN", 3)

        @JvmField
        val completingRetry: Symbol = Symbol("COMPLETING_RETRY", 3)

        @JvmField
        val tooLateToCancel: Symbol = Symbol("TOO_LATE_TO_CANCEL", 3)

        @JvmField
        val sealed: Symbol = Symbol("SEALED", 3)

        @JvmField
        val falseFlag: EmptyState = EmptyState(false)

        @JvmField
        val trueFlag: EmptyState = EmptyState(true)

        @JvmStatic
        fun parseResult(LOG: LogContext, resultInfo: String): HashMap<String, String> {
            // This default map is returned unchanged whenever parseResultMap throws, for example
            // on a segment without "={".
            val memo = ResultUtils.STATUS_CODE.statusCode(6001)
            var result = hashMapOf("resultStatus" to ResultUtils.STATUS_CODE.resultStatus(memo).toString(), "memo" to ResultUtils.STATUS_CODE.memo(memo), "result" to "")
            try {
                result = parseResultMap(resultInfo)
            } catch (e: Throwable) {
                TraceLogger.log(LOG, "biz", "FormatResultEx", e)
            }

            return result
        }

        /**
         * 解析返回信息
         */
        @JvmStatic
        fun parseResultMap(result: String): HashMap<String, String> {
            // Each segment must contain "={" and a "}", or substring throws and the exception
            // reaches the caller. The key is the text before the first "={", and the value runs to
            // the last "}". "resultStatus={9000};memo={}" gives resultStatus=9000 and memo="". A
            // repeated key keeps its last value.
            val resultArr = Pattern.compile(";").split(result)
            val resultMap = HashMap<String, String>()
            for (param in resultArr) {
                val k = param.substring(0, param.indexOf("={"))
                val start = k + "={"
                val begin = param.indexOf(start)
                val v = param.substring(begin + start.length, param.lastIndexOf("}"))
                resultMap.put(k, v)
            }
            return resultMap
        }

        @JvmStatic
        fun unwrapValue(value: Any?): Any? {
            // A ScopeWrapper whose value is null is returned as the wrapper itself, not as null.
            return if (value is ScopeWrapper && value.value != null) value.value else value
        }
        /**
         * 获取 externalSdkData 值
         */
        @JvmStatic
        fun extractExternalSdkData(resultInfo: String): String? {
            var externalSdkData: String? = null
            try {
                // Each pair is split at its first "=" and both sides are trimmed. The value then
                // loses its first and last characters, so "externalSdkData={abc}" gives "abc". A
                // later match overwrites an earlier one, and null means no such key. A value
                // shorter than two characters throws; the error is logged and any earlier match is
                // kept.
                val kvPairs = resultInfo.split(";").toTypedArray()
                for (kv in kvPairs) {
                    val eq = kv.split("=", limit = 2).toTypedArray()
                    if (eq.size == 2) {
                        val k = eq.get(0).trim { it <= ' ' }
                        val v = eq.get(1).trim { it <= ' ' }
                        if (TextUtils.equals(k, "externalSdkData")) {
                            externalSdkData = v.substring(1, v.length - 1)
                        }
                    }
                }
            } catch (t: Throwable) {
                logError(t)
            }

            return externalSdkData
        }

    }
}
