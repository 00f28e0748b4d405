/*
 * Tracks one DownloadManager download by its ID. ProgressObserver re-queries the download row on
 * every content change and passes the byte counts to onProgress. On the completion broadcast for
 * the matching ID, CompletionReceiver resolves the local file and passes its path to onApkReady.
 * The caller sets downloadId and the callbacks, registers an observer and a receiver, and stores
 * them in the fields here so unregisterReceiver can release both later. All state lives in this
 * singleton, so only one download is tracked at a time.
 */
package unnamed

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.os.Handler
import java.io.File

/**
 * APK 下载监听 —— 通过 DownloadManager 跟踪下载进度与完成。
 */
object DownloadUpdater {

    /**
     * CompletionReceiver reads this when each broadcast arrives, so it must hold the active ID
     * before completion is signalled.
     */
    @JvmField
    var downloadId: Long = -1

    /** 下载进度回调 */
    @JvmField
    var onProgress: ((downloaded: Long, total: Long) -> Unit)? = null

    /** 下载完成且文件存在时回调，参数为本地 APK 路径 */
    @JvmField
    var onApkReady: ((apkPath: String) -> Unit)? = null

    /**
     * Holds the registered instance so unregisterContentObserver gets that same object.
     */
    @JvmField
    var progressObserver: ProgressObserver? = null

    /**
     * Holds the registered instance so unregisterReceiver releases that same object.
     */
    @JvmField
    var completeReceiver: CompletionReceiver? = null

    fun unregisterReceiver(context: Context) {
        // Both releases share one try, so an exception in the receiver step skips the observer
        // step and leaves that field set. A field is nulled only after its release succeeds, so a
        // repeated call does nothing.
        try {
            completeReceiver?.let {
                context.unregisterReceiver(it)
                completeReceiver = null
            }
            progressObserver?.let {
                context.contentResolver.unregisterContentObserver(it)
                progressObserver = null
            }
        } catch (_: Exception) {
        }
    }

    // ── ContentObserver（监听下载进度） ──

    class ProgressObserver(
        handler: Handler,
        private val manager: DownloadManager,
        private val downloadId: Long,
    ) : ContentObserver(handler) {

        /**
         * Runs on the handler's thread for each change. It queries the downloadId captured when
         * this observer was built, not the shared field, and reports bytes so far against the
         * total.
         */
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val query = DownloadManager.Query().setFilterById(downloadId)
            var cursor: Cursor? = null
            try {
                cursor = manager.query(query)
                if (cursor != null && cursor.moveToFirst()) {
                    val downloaded = cursor.getLong(
                        cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR),
                    )
                    val total = cursor.getLong(
                        cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES),
                    )
                    onProgress?.invoke(downloaded, total)
                }
            } catch (_: Exception) {
            } finally {
                cursor?.close()
            }
        }
    }

    // ── 完成广播接收器 ──

    class CompletionReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // The extra defaults to -1 when absent, and any broadcast for another download is
            // ignored.
            if (id != downloadId) return

            val manager = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val query = DownloadManager.Query().apply {
                setFilterById(id)
                // With the status filter, only a successful download returns a row. A failed or
                // pending one falls through to the fallback file below.
                setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)
            }

            var cursor: Cursor? = null
            var apkFile: File? = null
            try {
                cursor = manager.query(query)
                if (cursor != null && cursor.moveToFirst()) {
                    val uriStr = cursor.getString(
                        cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI),
                    )
                    if (uriStr != null) {
                        // A URI with no path throws here. The catch then leaves apkFile null, so
                        // the fixed fallback file is used.
                        val path = Uri.parse(uriStr).path!!
                        apkFile = File(path)
                    }
                }
            } catch (_: Exception) {
            } finally {
                cursor?.close()
            }

            val file = apkFile ?: File(
                ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "superboard_update.apk",
            )
            // The callback fires only when a file really exists at the resolved path or the
            // fallback path.
            if (file.exists()) {
                onApkReady?.invoke(file.absolutePath)
            }
        }
    }
}
