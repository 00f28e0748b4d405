/*
 * File helpers: a copy that replaces any existing target, and a base-name getter.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 复制文件或目录，已存在的目标会先被删除。
 * @param target 目标文件或目录。
 */
fun File.copyFile(target: File) {
    if (!exists()) {
        throw NoSuchFileException(this)
    }

    if (target.exists()) {
        // File.delete fails on a non-empty directory, so copying onto a populated directory throws
        // here.
        if (!target.delete()) {
            throw FileAlreadyExistsException(
                file = this,
                other = target,
                reason = "Tried to overwrite the destination, but failed to delete it."
            )
        }
    }

    if (isDirectory) {
        if (!target.mkdirs())
            throw FileSystemException(
                file = this,
                other = target,
                reason = "Failed to create target directory."
            )
    } else {
        // The mkdirs result is ignored. A parent that cannot be created shows up as the
        // FileOutputStream constructor failing.
        target.parentFile?.mkdirs()
        FileInputStream(this).use { input ->
            FileOutputStream(target).use { output ->
                input.copyTo(output, 8192)
            }
        }
    }
}

/**
 * 获取文件名，不包含扩展名；没有扩展名时返回空字符串。
 */
fun File.nameWithoutExtension(): String {
    // Only the last dot splits the name, so "a.tar.gz" gives "a.tar" and "README" gives an empty
    // string.
    return name.substringBeforeLast('.', missingDelimiterValue = "")
}
