/*
 * IOException whose message joins the source file, an optional target after an arrow and an
 * optional reason after a colon.
 */
package unnamed

import java.io.File
import java.io.IOException

/**
 * 文件操作异常，消息由源文件、目标文件（可选）和原因（可选）组成
 */
open class FileOperationException(
    file: File, other: File?, reason: String?
) : IOException(buildMessage(file, other, reason)) {

    companion object {
        /**
         * For example, files a and b with reason "exists" give "a -> b: exists", and with both
         * null the message is just "a".
         */
        private fun buildMessage(file: File, other: File?, reason: String?): String {
            return buildString {
                append(file)
                // 附加目标路径（如果有）
                other?.let { append(" -> $it") }
                // 附加错误详情（如果有）
                reason?.let { append(": $it") }
            }
        }
    }
}
