/*
 * Takes a file that another app shares or opens with this activity, copies it into the cache, and
 * checks it before passing it to the home screen. onCreate starts a coroutine on the lifecycle
 * scope. It resolves a Uri from the intent, accepts it by a .cube name or a supported MIME type,
 * copies it on the IO dispatcher, and then runs validateCube, also on IO. Each failure shows a
 * short toast and finishes the activity. On success, the cached file's absolute path and display
 * name go as extras to DoodleHomeActivityCompose under a custom import action.
 */
package com.tool.doodle.presentation.screen.home2

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ArchiveFormat
import unnamed.BoardLoader
import unnamed.CopyToCacheCoroutine
import unnamed.CubeArchiveReader
import unnamed.CubeImportValidator
import unnamed.FileUtils
import unnamed.JsonParser
import java.io.File
import java.nio.file.LinkOption

class CubeImportActivity : FragmentActivity() {

    companion object {

        private fun extractUri(intent: Intent) = run {
            // EXTRA_STREAM is tried first; the first clip item is the fallback, and an empty clip
            // gives null.
            intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: intent.clipData?.let { cb ->
                if (cb.itemCount > 0) cb.getItemAt(0)?.uri else null
            }
        }

        private fun firstClipUri(intent: Intent) = run {
            val clipData = intent.clipData
            if (clipData == null) {
                null
            } else {
                if (clipData.itemCount > 0) clipData.getItemAt(0)?.uri
                else null
            }
        }

        private fun resolveUri(intent: Intent) = run {
            // ACTION_SEND_MULTIPLE uses only the first clip item and ignores the rest. Actions not
            // listed try the intent data first and then fall back to the stream or clip.
            when (intent.action) {
                Intent.ACTION_SEND -> extractUri(intent)
                Intent.ACTION_SEND_MULTIPLE -> firstClipUri(intent)
                Intent.ACTION_VIEW, Intent.ACTION_EDIT -> intent.data ?: firstClipUri(intent)
                else -> intent.data ?: extractUri(intent)
            }
        }

        private fun endsWithCube(input: String?) = run {
            // The match ignores case, so "Warm.CUBE" gives true; a null input gives false.
            input?.lowercase()?.endsWith(".cube") == true
        }

        private fun displayName(
            activity: CubeImportActivity, uri: Uri
        ) = run {
            // A content Uri's name comes from DISPLAY_NAME in the first row of a query. A query
            // error, an empty cursor or a missing column gives null. Any other scheme, such as
            // file, uses the last path segment.
            when (uri.scheme) {
                "content" -> {
                    val cr = activity.contentResolver
                    return@run try {
                        cr.query(uri, null, null, null, null)?.use { cursor ->
                            val col =
                                cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            if (cursor.moveToFirst() && col >= 0) cursor.getString(
                                col
                            ) else null
                        }
                    } catch (e: Exception) {
                        null
                    }
                }

                else -> uri.lastPathSegment
            }
        }

        /**
         * Only the text after the last '/' is kept, so "a/b/x.cube" becomes "x.cube". An empty
         * result, "." or ".." becomes null, which the caller turns into an empty string.
         */
        private fun cacheFileName(name: String?): String? =
            name?.substringAfterLast('/')?.takeIf { it.isNotEmpty() && it != "." && it != ".." }

        private fun showToast(activity: CubeImportActivity, msg: String) {
            // The application context is used so the toast can still show after finish() destroys
            // the activity.
            Toast.makeText(activity.applicationContext, msg, Toast.LENGTH_SHORT).show()
        }

        // Returns an error message, or null when the file can be imported.
        private fun validateCube(file: File): String? {
            // The cheap checks run first. The size limit is 100 × 1024 × 1024 = 104,857,600 bytes.
            if (!file.exists()) return "文件不存在"
            if (!endsWithCube(file.name)) return "仅支持 .cube 文件"
            if (file.length() == 0L) return "文件为空"
            if (file.length() > 100L * 1024 * 1024) return "文件过大，超过 100MB"
            // For a ZIP, the result depends only on whether readManifest throws; its message is
            // wrapped into the error, and the JSON checks below are skipped.
            if (FileUtils.detectFileType(file) == ArchiveFormat.ZIP) {
                return runCatching { CubeArchiveReader(JsonParser()).readManifest(file) }
                    .exceptionOrNull()
                    ?.let { e -> "ZIP 画板文件无效：${e.message ?: "结构校验失败"}" }
            }
            val head = runCatching {
                // A single read takes at most the first 1024 bytes. A read error or zero bytes
                // leaves head empty, which is reported as a damaged file.
                file.inputStream().buffered().use { input ->
                    val b = ByteArray(1024)
                    val n = input.read(b)
                    if (n <= 0) "" else String(b.copyOf(n), Charsets.UTF_8)
                }
            }.getOrDefault("")
            if (head.isEmpty()) return "文件损坏"
            val trimmed = head.trim()
            // Leading whitespace is trimmed, so the content must open with '{' or '['.
            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) return "文件内容异常"
            // A Failure's reason is returned as it is. A Success is accepted when at least one of
            // hasBoardList or hasBoards is true.
            return when (val result = BoardLoader.scan(file)) {
                is BoardLoader.BoardLoadResult.Failure -> result.reason
                is BoardLoader.BoardLoadResult.Success -> if (!result.hasBoardList && !result.hasBoards) "文件内容缺少核心信息" else null
            }
        }
    }

    // Throws when the target does not resolve to a location inside dir.
    fun checkPathInside(
        target: File, dir: File, allowFileTarget: Boolean
    ): Unit {
        if (Build.VERSION.SDK_INT >= 26) {
            // toRealPath fails if dir does not exist. With allowFileTarget false, only the
            // target's name is resolved under dir, so parent parts of its path are dropped.
            val dirNorm = dir.toPath().toRealPath(LinkOption.NOFOLLOW_LINKS)
            val target =
                if (allowFileTarget) target.toPath().toRealPath(LinkOption.NOFOLLOW_LINKS)
                else dirNorm.resolve(target.name).normalize()
            if (!target.startsWith(dirNorm)) {
                throw SecurityException("非法文件名")
            }
        } else {
            val dirNorm = dir.canonicalFile
            val target = if (allowFileTarget) target.canonicalFile else File(dirNorm, target.name)
            // Before API 26, canonical paths are compared as plain string prefixes.
            if (!target.path.startsWith(dirNorm.path)) {
                throw SecurityException("非法文件名")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?): Unit {
        super.onCreate(savedInstanceState)
        // The coroutine runs on the main thread, so toasts and startActivity stay there while the
        // file work moves to IO.
        lifecycleScope.launch {
            val uri = intent?.let { resolveUri(it) }
            if (uri == null) {
                showToast(this@CubeImportActivity, "无法识别文件")
                finish()
                return@launch
            }

            val displayName = displayName(this@CubeImportActivity, uri)
            // The MIME type is only queried when neither name ends with .cube
            val supported = endsWithCube(displayName)
                    || endsWithCube(uri.lastPathSegment)
                    || contentResolver.getType(uri)?.lowercase() in CubeImportValidator.SUPPORTED_MIME_TYPES
            if (!supported) {
                showToast(this@CubeImportActivity, "暂不支持此文件类型")
                finish()
                return@launch
            }
            val cachedFile = try {
                withContext(Dispatchers.IO) {
                    // A name that cacheFileName reduces to null reaches the copier as an empty
                    // file name.
                    CopyToCacheCoroutine(activity = this@CubeImportActivity, fileName = cacheFileName(displayName).orEmpty(), uri = uri).copyToCache()
                }
            } catch (t: Throwable) {
                showToast(this@CubeImportActivity, "导入失败：${t.message ?: "未知错误"}")
                finish()
                return@launch
            }
            if (cachedFile == null) {
                showToast(this@CubeImportActivity, "导入失败：无法读取文件")
                finish()
                return@launch
            }
            val err = withContext(Dispatchers.IO) { validateCube(cachedFile) }
            if (err != null) {
                // The rejected copy is deleted so it does not stay in the cache.
                cachedFile.delete()
                showToast(this@CubeImportActivity, "导入失败：$err")
                finish()
                return@launch
            }

            // The home screen receives the cache path rather than the Uri, and displayName may be
            // null.
            val pendingPath = cachedFile.absolutePath
            val home = Intent(this@CubeImportActivity, DoodleHomeActivityCompose::class.java).apply {
                action = "com.tool.doodle.action.IMPORT_CUBE"
                putExtra("extra_import_cube_path", pendingPath)
                putExtra("extra_import_cube_name", displayName)
            }
            startActivity(home)
            finish()
        }
    }
}
