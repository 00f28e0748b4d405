/*
 * A task's outcome: success with a message and an optional file path, or an error message.
 */
package unnamed

/**
 * 任务执行结果密封类
 */
sealed class TaskResult {
    data class Success(val message: String, val filePath: String?) : TaskResult()
    data class Error(val message: String) : TaskResult()
}
