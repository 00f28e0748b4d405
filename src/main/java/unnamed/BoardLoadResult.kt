package unnamed

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.File

object BoardLoader {

    /**
     * Reads a legacy JSON board file as a stream and reports which of the top-level keys
     * "boardList" and "boards" it has; malformed JSON is a Failure.
     */
    fun scan(file: File): BoardLoadResult = try {
        JsonReader(file.bufferedReader()).use { reader ->
            var hasBoardList = false
            var hasBoards = false
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "boardList" -> hasBoardList = true
                        "boards" -> hasBoards = true
                    }
                    reader.skipValue()
                }
                reader.endObject()
            } else {
                reader.skipValue()
            }
            BoardLoadResult.Success(hasBoardList, hasBoards)
        }
    } catch (e: Exception) {
        BoardLoadResult.Failure("文件解析失败")
    }

    /**
     * 画板加载结果
     */
    sealed class BoardLoadResult {
        /**
         * Success carries two separate flags; Failure carries only a text reason.
         */
        data class Success(val hasBoardList: Boolean, val hasBoards: Boolean) : BoardLoadResult()
        data class Failure(val reason: String) : BoardLoadResult()
    }
}
