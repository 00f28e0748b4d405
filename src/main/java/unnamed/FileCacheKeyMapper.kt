/*
 * Derives a cache key from file id and update time; id 7, time 100 gives file_7_100.
 */
package unnamed

// 自定义Mapper
object FileCacheKeyMapper : (FileInfo) -> String {
    override fun invoke(file: FileInfo): String {
        // 包含文件ID和更新时间
        return "file_${file.id}_${file.updatedAt}"
    }
}
