package unnamed

/**
 * Callers cannot tell a failed load from an empty record list.
 */
internal suspend fun FileRepository.getFileList(): List<FileInfo> {
    return try {
        val result = shareRecordRepository.listRecords()

        // 如果返回的是异常，返回空列表
        result.getOrElse { emptyList() }
    } catch (e: Exception) {
        // 捕获任何异常，返回空列表
        emptyList()
    }
}
