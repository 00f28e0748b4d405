/*
 * Result type for file operations: success carries a file id, and every error shares a nullable
 * message that each subclass overrides.
 */
package unnamed

sealed class FileOpResult {
    data class Success(val fileId: String) : FileOpResult()

    sealed class FileError(open val message: String?) : FileOpResult() {
        data class IoError(override val message: String) : FileError(message)
        data class VipRequired(override val message: String = "多画板保存需要VIP会员") : FileError(message)

        /**
         * The message is lateinit here, so equals, hashCode and toString throw until it has been
         * assigned.
         */
        class PermissionDenied protected constructor() : FileError(null) {
            override lateinit var message: String

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PermissionDenied) return false
                return message == other.message
            }

            override fun hashCode(): Int = message.hashCode()

            override fun toString(): String = "PermissionDenied(message=$message)"
        }
    }
}
