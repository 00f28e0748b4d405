/*
 * Tracks whether the device has validated internet and publishes it as a read-only StateFlow, with
 * debounced changes. flushState either applies a reported state at once or, if the last change was
 * under 3000 ms ago, posts a ConnectivityCheckTask on the main thread for the remaining time.
 * applyOnlineState records a real change, clears the pending task, and updates both the flow and
 * the offline tracker. Both methods share lock, lastChangeMillis and pendingUpdate.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import kotlinx.coroutines.flow.StateFlow

class NetworkMonitor(context: Context) {

    companion object {
        @Volatile
        private var INSTANCE: NetworkMonitor? = null

        /**
         * Double-checked locking on the volatile INSTANCE creates at most one monitor, built from
         * the application context.
         */
        fun getInstance(context: Context): NetworkMonitor {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: NetworkMonitor(context.applicationContext)
                    .also { INSTANCE = it }
            }
        }

        // 距上次状态变化不足防抖间隔时延迟应用，否则立即应用
        @JvmStatic
        fun flushState(networkMonitor: NetworkMonitor, hasInternet: Boolean) {
            synchronized(networkMonitor.lock) {
                // Example: the last change was at 10000 ms and now is 11200 ms, so elapsed is 1200
                // and the update is posted 1800 ms later. While lastChangeMillis is still 0,
                // elapsed is the time since boot.
                val elapsedTime = SystemClock.elapsedRealtime() - networkMonitor.lastChangeMillis
                val pendingTask = networkMonitor.pendingUpdate
                if (pendingTask != null) {
                    networkMonitor.handler.removeCallbacks(pendingTask)
                }

                if (elapsedTime >= networkMonitor.debounceMillis) {
                    networkMonitor.applyOnlineState(hasInternet)
                } else {
                    val debounceTask = ConnectivityCheckTask(networkMonitor, hasInternet)
                    networkMonitor.pendingUpdate = debounceTask
                    networkMonitor.handler.postDelayed(debounceTask, networkMonitor.debounceMillis - elapsedTime)
                }
            }
        }
    }

    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val preferences: OfflineDurationTracker = OfflineDurationTracker.getInstance(context)

    /**
     * This relies on connectivityManager being declared above it, because properties initialize in
     * declaration order.
     */
    private val onlineState = StateFlowFactory.create(hasValidatedInternet())
    val onlineFlow: StateFlow<Boolean> = onlineState.asReadOnly()

    private val lock = Any()
    private var lastChangeMillis = 0L
    private var pendingUpdate: ConnectivityCheckTask? = null
    private val debounceMillis = 3000L
    private val handler = Handler(Looper.getMainLooper())

    private var callback: NetworkStateCallback? = null
    private var isRegistered = false

    @SuppressLint("MissingPermission")
    fun hasValidatedInternet(): Boolean {
        return try {
            val activeNetwork = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
            // 检查是否有互联网且已通过验证
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } catch (e: Exception) {
            // Any exception, such as a missing network-state permission, reads as offline.
            false
        }
    }

    fun applyOnlineState(hasInternet: Boolean) {
        synchronized(lock) {
            // A repeated equal value does nothing and leaves the timestamp and any pending task
            // untouched.
            if (onlineState.value != hasInternet) {
                lastChangeMillis = SystemClock.elapsedRealtime()
                pendingUpdate = null
                onlineState.value = hasInternet
                preferences.updateOfflineState(hasInternet)
            }
        }
    }
}
