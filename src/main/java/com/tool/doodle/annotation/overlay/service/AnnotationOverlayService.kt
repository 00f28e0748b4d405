/*
 * Runs the annotation overlay as a foreground service and keeps OverlayStateStore and the home
 * screen in step with it. onCreate posts an ongoing notification, creates the overlay controller,
 * marks the service running and broadcasts that. A START command shows the overlay once, guarded
 * by the running flag. STOP and onDestroy hide it, and onDestroy records and broadcasts the
 * stopped, hidden state. StopIntentFactory builds the STOP intent behind the notification's
 * action.
 */
package com.tool.doodle.annotation.overlay.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.tool.doodle.R
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AnnotationOverlayController
import unnamed.OverlayModeManager
import unnamed.OverlayStateStore

class AnnotationOverlayService : Service() {

    /**
     * True while this service shows the overlay. Every failure and stop path resets it, so a later
     * START can show the overlay again.
     */
    private val running = AtomicBoolean(false)
    private lateinit var overlayController: AnnotationOverlayController

    override fun onCreate() {
        super.onCreate()

        // Notification channels exist only from API 26. The channel is created once and reused,
        // with minimum importance, no badge and hidden on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (notificationManager.getNotificationChannel("annotation_overlay") ==
                null
            ) {
                val channel = NotificationChannel(
                    "annotation_overlay",
                    getString(R.string.annotation_overlay_notification_channel_name),
                    NotificationManager.IMPORTANCE_MIN,
                ).apply {
                    description = "悬浮批注保持运行的通知渠道"
                    setShowBadge(false)
                    lockscreenVisibility = Notification.VISIBILITY_SECRET
                }
                notificationManager.createNotificationChannel(channel)
            }
        }

        // Request codes 0, 1 and 2 keep the three PendingIntents distinct. FLAG_UPDATE_CURRENT
        // replaces the extras of an existing one that has the same code.
        val contentIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, DoodleHomeActivityCompose::class.java).apply {
                action = "com.tool.doodle.ACTION_RETURN_FROM_OVERLAY"
                // CLEAR_TOP with SINGLE_TOP brings an existing home activity forward and hands it
                // this action, instead of stacking a new instance.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        val showIntent = PendingIntent.getService(
            this,
            1,
            Intent(this, AnnotationOverlayService::class.java).apply {
                action = "com.tool.doodle.overlay.START"
            },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val stopIntent = PendingIntent.getService(
            this,
            2,
            StopIntentFactory.createStopIntent(this),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        val notification =
            NotificationCompat.Builder(this, "annotation_overlay")
                .setContentTitle(getString(R.string.annotation_overlay_notification_title))
                .setContentText(getString(R.string.annotation_overlay_notification_text))
                .setSmallIcon(R.drawable.doodle)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .addAction(
                    R.drawable.ic_preset_accent,
                    getString(R.string.deactivate_overlay_permission),
                    stopIntent,
                )
                .build()

        startForeground(40977, notification)
        // The controller is created here, before any command arrives, so START can use it
        // directly.
        overlayController = AnnotationOverlayController(this)
        OverlayStateStore.setServiceRunning(applicationContext, true)
        // 发送状态更新广播
        val stateIntent = Intent("com.tool.doodle.overlay.SERVICE_STATE").apply {
            // Setting the package limits delivery to receivers inside this app.
            `package` = packageName
            putExtra("extra_is_active", true)
        }
        sendBroadcast(stateIntent)
    }

    /**
     * A null or unknown action falls through to START_STICKY. A sticky restart delivers a null
     * intent, which does nothing beyond onCreate.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.tool.doodle.overlay.START" -> {
                // 幂等性检查
                if (!running.compareAndSet(false, true)) {
                    // A repeated START while the overlay is shown returns without showing it
                    // again.
                    return START_STICKY
                }
                try {
                    overlayController.showOverlay()
                    // 更新状态并广播
                    OverlayStateStore.setOverlayVisible(applicationContext, true)
                    val visibilityIntent = Intent("com.tool.doodle.overlay.VISIBILITY").apply {
                        `package` = packageName
                        putExtra("extra_is_active", true)
                    }
                    sendBroadcast(visibilityIntent)
                } catch (e: SecurityException) {
                    // 权限异常：重置状态
                    running.set(false)
                    OverlayStateStore.reset(applicationContext)
                    // 广播权限错误
                    val errorIntent =
                        Intent("com.tool.doodle.overlay.PERMISSION_DENIED").apply {
                            `package` = packageName
                        }
                    // No false VISIBILITY broadcast is sent here. onDestroy, which runs after
                    // stopSelf, sends the false running and visibility broadcasts.
                    sendBroadcast(errorIntent)
                    try {
                        if (::overlayController.isInitialized) {
                            overlayController.hideOverlay()
                        }
                        running.set(false)
                    } catch (_: Exception) {
                    }
                    // STOP_FOREGROUND_REMOVE removes the ongoing notification before the service
                    // stops itself.
                    stopForeground(STOP_FOREGROUND_REMOVE)
                    stopSelf()
                } catch (e: Exception) {
                    // 防御性处理：其他异常发生时清理 Service
                    running.set(false)
                    try {
                        if (::overlayController.isInitialized) {
                            overlayController.hideOverlay()
                        }
                        running.set(false)
                    } catch (_: Exception) {
                    }
                    stopForeground(STOP_FOREGROUND_REMOVE)
                    stopSelf()
                }
            }

            "com.tool.doodle.overlay.STOP" -> {
                // Hide failures are swallowed so the service still leaves the foreground and
                // stops. The saved state and broadcasts are left to onDestroy.
                try {
                    if (::overlayController.isInitialized) {
                        overlayController.hideOverlay()
                    }
                    running.set(false)
                } catch (_: Exception) {
                    // 避免悬浮窗移除异常导致 Service 崩溃
                }
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null


    /**
     * Cleanup runs in nested try blocks, so a failure in hiding or in exitOverlayMode does not
     * skip the finally block. The finally block records the service as stopped and hidden and
     * broadcasts both false values.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            try {
                if (::overlayController.isInitialized) {
                    overlayController.hideOverlay()
                }
                running.set(false)
            } catch (_: Exception) {
                // 悬浮窗资源清理失败，忽略避免崩溃 Service
            }
            try {
                OverlayModeManager.exitOverlayMode(applicationContext)
            } catch (_: Exception) {
                // 退出覆盖模式失败，重试一次
                try {
                    OverlayModeManager.exitOverlayMode(applicationContext)
                } catch (_: Exception) {
                }
            }
        } finally {
            // 确保状态清理
            OverlayStateStore.setServiceRunning(applicationContext, false)
            OverlayStateStore.setOverlayVisible(applicationContext, false)

            // 发送状态和可见性更新
            val serviceStateIntent = Intent("com.tool.doodle.overlay.SERVICE_STATE").apply {
                `package` = packageName
                putExtra("extra_is_active", false)
            }
            sendBroadcast(serviceStateIntent)

            val visibilityIntent =
                Intent("com.tool.doodle.overlay.VISIBILITY").apply {
                    `package` = packageName
                    putExtra("extra_is_active", false)
                }
            sendBroadcast(visibilityIntent)
        }
    }

    /**
     * The notification wraps this intent with getService, so tapping its action reaches the STOP
     * branch of onStartCommand.
     */
    object StopIntentFactory {
        fun createStopIntent(context: Context): Intent {
            return Intent(context, AnnotationOverlayService::class.java).apply {
                action = "com.tool.doodle.overlay.STOP"
            }
        }
    }
}
