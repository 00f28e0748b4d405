/*
 * Runs the tool's migration under a mutex shared by all instances, so at most one migration runs
 * at a time.
 */
package unnamed

class FileMigrationContinuation(
    private val tool: FileMigrationTool
) {
    suspend operator fun invoke(): MigrationResult {
        // 已有迁移在进行时直接返回空结果
        if (!FileMigrationTool.migrationMutex.tryLock()) {
            return MigrationResult(0, 0, 0, 0, emptyList())
        }
        try {
            return tool.runMigration()
        } finally {
            // Unlocking in finally frees the mutex even when runMigration throws.
            FileMigrationTool.migrationMutex.unlock()
        }
    }
}
