package unnamed

/**
 * Load failures and cancellation propagate to the caller.
 */
internal suspend fun FileRepository.getFileList(): List<FileInfo> {
    val result = shareRecordRepository.listRecords()

    // 如果返回的是异常，抛出该异常
    return result.getOrThrow()
}
