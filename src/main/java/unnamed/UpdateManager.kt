/*
 * Runs the update from version check to installer. checkVersion turns a queued Retrofit call into
 * a suspending result and caches every answer that is not an error in the companion. startDownload
 * queues the APK with DownloadManager and stores the download id, callbacks, observer and receiver
 * in the shared DownloadUpdater object, which then reports progress and the finished path.
 * installApk opens the saved file through the app's FileProvider. Because DownloadUpdater holds
 * one set of these fields, a new download's hooks replace the previous ones.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.tool.doodle.R
import com.tool.doodle.http.ApiService
import com.tool.doodle.http.RetrofitClient
import java.io.File
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The app update: asks the server for its version (at most once a day unless forced: the caller keeps
 * `update_last_check_time`), downloads the APK with DownloadManager (progress through
 * DownloadUpdater.ProgressObserver, completion through DownloadUpdater.CompletionReceiver) and hands it
 * to the package installer.
 */
class UpdateManager(context: Context) {

    val appContext: Context = context.applicationContext

    /**
     * Held per instance, and only the last listener set is called.
     */
    private var downloadCompleteListener: ((String) -> Unit)? = null

    suspend fun checkVersion(): UpdateState {
        // Suspends until VersionCheckCallback resumes the continuation. The cancellation handler
        // is registered before enqueue, so the call is handed to VersionCheckCancelOnError even if
        // the coroutine is cancelled early.
        val result = suspendCancellableCoroutine<UpdateState> { continuation ->
            val call = RetrofitClient.instance().service<ApiService>().checkVersion()
            continuation.invokeOnCancellation(VersionCheckCancelOnError(call))
            call.enqueue(VersionCheckCallback(this, continuation))
        }
        // Errors don't overwrite the cache, so after a failed check the last good answer stays in
        // cachedUpdateInfo.
        if (result !is UpdateState.Error) cachedUpdateInfo = result
        return result
    }

    fun recordCheckTime() {
        // Stores device-clock epoch milliseconds from System.currentTimeMillis; checkVersion
        // neither reads nor writes this key.
        PreferenceReader.put(appContext, "update_last_check_time", System.currentTimeMillis())
    }

    fun setDownloadCompleteListener(listener: (String) -> Unit) {
        downloadCompleteListener = listener
    }

    /** Starts the download of [url] into the app's Download folder; returns the DownloadManager id. */
    fun startDownload(url: String, listener: (Long, Long) -> Unit): Long {
        // Runs before the new observer and receiver are registered below; their references then
        // replace the old ones in DownloadUpdater.
        DownloadUpdater.unregisterReceiver(appContext)
        // Deletes any earlier APK so the new download takes the fixed name that installApk(null)
        // looks for.
        File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME).delete()
        val manager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(appContext.getString(R.string.app_name))
            .setMimeType(APK_MIME)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS, APK_NAME)
        // enqueue starts the download and returns its id. The same id goes to the progress
        // observer and is what cancelDownload takes.
        val id = manager.enqueue(request)
        DownloadUpdater.downloadId = id
        DownloadUpdater.onProgress = listener
        // The lambda reads downloadCompleteListener only when the APK is ready, so a listener set
        // after startDownload is still called.
        DownloadUpdater.onApkReady = { path -> downloadCompleteListener?.invoke(path) }
        val observer = DownloadUpdater.ProgressObserver(Handler(Looper.getMainLooper()), manager, id)
        // Watches the provider's my_downloads URI and its descendants. Because the observer was
        // built with a main-looper Handler, change notifications arrive on the main thread.
        appContext.contentResolver.registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, observer)
        DownloadUpdater.progressObserver = observer
        val receiver = DownloadUpdater.CompletionReceiver()
        // The completion broadcast comes from the system's download provider, another app.
        ContextCompat.registerReceiver(
            appContext, receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED
        )
        DownloadUpdater.completeReceiver = receiver
        return id
    }

    /**
     * DownloadManager.remove cancels a running download and deletes its file, if one exists.
     */
    fun cancelDownload(id: Long) {
        (appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).remove(id)
        DownloadUpdater.unregisterReceiver(appContext)
    }

    /** Opens the package installer on [path], or on the last downloaded APK when null. */
    fun installApk(path: String?) {
        // A path that is passed in is used as given; null falls back to the fixed APK in the
        // download folder. If the file is missing, the method returns without doing anything.
        val file = path?.let(::File) ?: File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME)
        if (!file.exists()) return
        // The authority must match a provider declared as <package>.fileprovider, and the file
        // must lie under a path that provider exposes; otherwise getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(appContext, appContext.packageName + ".fileprovider", file)
        // NEW_TASK is needed because the activity is started from the application context;
        // GRANT_READ lets the installer open the content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, APK_MIME)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        appContext.startActivity(intent)
    }

    /**
     * Shared by all UpdateManager instances, so the cached answer survives creating a new
     * UpdateManager.
     */
    companion object {
        private const val APK_NAME = "superboard_update.apk"
        private const val APK_MIME = "application/vnd.android.package-archive"

        /** The last answer of the version check (Success or Idle), shown again inside the 24-hour window. */
        @Volatile
        var cachedUpdateInfo: UpdateState? = null
    }
}
