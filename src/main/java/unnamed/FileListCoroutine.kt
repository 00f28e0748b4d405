package unnamed

/**
 * Load failures and cancellation propagate to the caller.
 */
internal suspend fun FileRepository.getFileList(): List<FileInfo> {
    return try {
        val result = shareRecordRepository.listRecords()

        // 如果返回的是异常，抛出该异常
        result.getOrThrow()
    } catch (e: Exception) {
        // 异常（包括取消）继续向上抛出
        throw e
    }
}
