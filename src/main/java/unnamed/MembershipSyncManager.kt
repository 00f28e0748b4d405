/*
 * Keeps one process-wide syncer that fetches member authority from the server, checks its
 * signature and publishes the result. Callers enter through requestMembership, or through
 * checkCachedMembership, which only goes to the network when the last successful sync is over an
 * hour old. While a request is in flight, later callers are queued in pendingCallbacks under lock
 * and all get the same outcome. notifyPending empties that queue and clears the syncing flag in
 * one step. A verified response is written to the shared UserSession and to preferences before the
 * VIP store is refreshed, an event is posted and the callbacks run.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import com.tool.baselib.http.model.BaseResp
import com.tool.doodle.http.ApiService
import com.tool.doodle.http.RetrofitClient
import com.tool.doodle.http.model.MemberAuthorityResp
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class MembershipSyncManager private constructor(private val context: Context) {
    companion object {
        @Volatile
        private var instance: MembershipSyncManager? = null
        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two threads from both constructing it. Only
         * the application context is kept, whatever context is passed.
         */
        fun getInstance(context: Context): MembershipSyncManager {
            return instance ?: synchronized(this) {
                instance ?: MembershipSyncManager(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Each queued callback gets exactly one of these per notifyPending call; expirationTime is an
     * empty string whenever isVipMember is false.
     */
    interface SyncCallback {
        fun onSuccess(expirationTime: String, isVipMember: Boolean)
        fun onError(errorMessage: String)
    }

    private val memberStore = UserSession.getInstance()
    /**
     * Guarded by lock together with syncing; holds every caller waiting on the request currently
     * in flight.
     */
    private val pendingCallbacks: MutableList<SyncCallback> = ArrayList<SyncCallback>()
    /**
     * True from the moment a request is started until notifyPending runs; while it is true, new
     * callers only join the queue.
     */
    private var syncing = false
    private val lock = Any()


    /**
     * The list is copied and cleared, and syncing is reset, before any callback runs. A callback
     * that calls requestMembership again therefore starts a fresh request instead of being added
     * to the list being iterated.
     */
    private fun notifyPending(action: (SyncCallback) -> Unit) {
        // 在锁内取出并清空待通知列表，锁外逐个回调
        val copyForNotify: List<SyncCallback>
        synchronized(lock) {
            copyForNotify = ArrayList<SyncCallback>(pendingCallbacks)
            pendingCallbacks.clear()
            syncing = false
        }

        for (cb in copyForNotify) {
            try {
                action(cb)
            } catch (e: Exception) {
                // 单个回调异常不影响其余回调
            }
        }
    }


    /**
     * When the user is not logged in, the callback fails at once and nothing is queued or sent.
     */
    fun requestMembership(callback: SyncCallback?) {
        if (!memberStore.isLoggedIn()) {
            callback?.onError("用户未登录")
            return
        }

        synchronized(lock) {
            // A request is already running, so this caller waits for its result; a null callback
            // is dropped and gets nothing.
            if (syncing) {
                if (callback != null) {
                    pendingCallbacks.add(callback)
                }
                return
            }

            syncing = true
            if (callback != null) {
                pendingCallbacks.add(callback)
            }
        }

        // The call is made outside lock, so other callers can queue while it is pending.
        RetrofitClient.instance().service<ApiService>().memberAuthority()
            .enqueue(
                object : LoadCallback<BaseResp<com.tool.doodle.http.model.MemberAuthorityResp>> {
                    override fun onFailure(
                        call: ApiCall<BaseResp<com.tool.doodle.http.model.MemberAuthorityResp>>,
                        t: Throwable
                    ) {
                        // On a transport failure, every queued caller gets the throwable's
                        // message, or the fallback text when that message is null.
                        notifyPending { cb: SyncCallback ->
                            cb.onError(
                                t.message ?: "网络异常"
                            )
                        }
                    }

                    override fun onResponse(
                        call: ApiCall<BaseResp<com.tool.doodle.http.model.MemberAuthorityResp>>,
                        response: ApiResponse<BaseResp<com.tool.doodle.http.model.MemberAuthorityResp>>
                    ) {
                        val body = response.body
                        // Success needs a successful raw response, a non-null body and the body's
                        // own success flag; any other combination falls to the error branch at the
                        // end.
                        val ok = response.raw.isSuccessful && body != null && body.isSuccess

                        if (ok) {
                            val member = body!!.result as com.tool.doodle.http.model.MemberAuthorityResp
                            val serverTime = body.time
                            // The server time and the local elapsed-realtime reading at receipt
                            // are set on the member before it is serialized, so both are stored
                            // with it.
                            val local = SystemClock.elapsedRealtime()
                            member.serverTime = serverTime
                            member.localElapsedTime = local
                            // 校验签名
                            var passed = false
                            // Builds the user id, a bar, then {type,seconds} for each member
                            // entry, and compares the MD5 hex of that string with member.sign. For
                            // example, user 42 with one entry of type 1 for 3600 seconds gives
                            // 42|{1,3600}. A null or empty member list, a null sign, or a missing
                            // MD5 algorithm all leave passed false, so the response is handled as
                            // a failed check.
                            run {
                                val sb = StringBuilder()
                                sb.append(memberStore.userId)
                                sb.append("|")
                                val list = member.members
                                if (list != null && !list.isEmpty()) {
                                    for (i in list.indices) {
                                        val item = list[i]
                                        sb.append("{").append(item.type).append(",")
                                            .append(item.seconds).append("}")
                                    }
                                    val content = sb.toString()
                                    val remoteSign = member.sign
                                    if (remoteSign != null) {
                                        var localSign: String? = null
                                        val sbHex = StringBuffer()
                                        try {
                                            val md = MessageDigest.getInstance("MD5")
                                            md.update(content.toByteArray())
                                            val digest = md.digest()
                                            for (b in digest) {
                                                // Bytes are signed, so adding 256 maps them into
                                                // 0..255, and values below 16 get a leading zero.
                                                // Byte -1 becomes ff and byte 10 becomes 0a, always
                                                // two characters per byte.
                                                var i = b.toInt()
                                                if (i < 0) {
                                                    i += 256
                                                }
                                                if (i < 16) {
                                                    sbHex.append("0")
                                                }
                                                sbHex.append(Integer.toHexString(i))
                                            }
                                            localSign = sbHex.toString()
                                        } catch (e: NoSuchAlgorithmException) {
                                            e.printStackTrace()
                                        }
                                        passed = remoteSign == localSign
                                    }
                                }
                            }

                            if (passed) {
                                // Writes to the shared session go through the session's own lock.
                                synchronized(memberStore.lock) {
                                    memberStore.memberAuthority = member
                                }
                                // 落盘
                                val json = JsonHelper.getInstance().toJson(member)
                                // The verified member is stored as JSON in preferences, so the
                                // cached state outlasts this process.
                                PreferenceReader.put(this@MembershipSyncManager.context, "sp_key_member_info", json)
                                val isVip: Boolean
                                // VIP status is read back from the session after the update, not
                                // taken from the response directly.
                                synchronized(memberStore.lock) {
                                    isVip = memberStore.isVip()
                                }
                                val snapshot = memberStore.snapshot()
                                // Expiration is only reported for VIP users; everyone else gets an
                                // empty string.
                                val expire: String = if (isVip) snapshot.expirationTime else ""
                                val now = System.currentTimeMillis()
                                // The sync time is recorded only after a verified response, so any
                                // failure leaves checkCachedMembership free to retry on its next
                                // call.
                                PreferenceReader.put(this@MembershipSyncManager.context, "sp_key_vip_member_last_sync_time", now)
                                // The VIP store and the event are updated before the queued
                                // callbacks are notified.
                                VipStatusStore.refresh()
                                AppEvent.post(AppEvent(3))
                                notifyPending { cb: SyncCallback ->
                                    cb.onSuccess(
                                        expire,
                                        isVip
                                    )
                                }
                            } else {
                                // 校验失败：清理本地成员信息
                                synchronized(memberStore.lock) {
                                    // A failed check wipes both the in-memory member and the
                                    // stored JSON, but leaves the last sync time unchanged.
                                    memberStore.memberAuthority = null
                                }
                                PreferenceReader.put(this@MembershipSyncManager.context, "sp_key_member_info", "")
                                VipStatusStore.refresh()
                                AppEvent.post(AppEvent(3))
                                notifyPending { cb: SyncCallback ->
                                    cb.onError(
                                        "会员信息签名校验失败"
                                    )
                                }
                            }
                        } else {
                            // Uses the server's error text when a body exists, otherwise a
                            // fallback message.
                            val error = body?.error ?: "网络请求失败"
                            notifyPending { cb: SyncCallback ->
                                cb.onError(
                                    error
                                )
                            }
                        }
                    }
                })
    }

    /**
     * 检查缓存与必要时同步会员
     */
    fun checkCachedMembership(callback: SyncCallback?) {
        try {
            // A missing entry defaults to 0, which makes elapsed very large and forces a network
            // request on first use.
            val lastSync =
                PreferenceReader.get(this.context, "sp_key_vip_member_last_sync_time", 0L) as Long
            val now = System.currentTimeMillis()
            val elapsed = now - lastSync
            val oneHour = 60 * 60 * 1000L
            // The test is strictly greater. A sync 30 minutes ago gives 1,800,000 ms, under
            // 3,600,000, so the cached state is returned; exactly one hour still counts as fresh.
            // A negative elapsed, from a clock set back, also takes the cached branch.
            if (elapsed > oneHour) {
                requestMembership(callback)
            } else {
                val leftSec = (oneHour - elapsed) / 1000
                if (callback != null) {
                    val isVip: Boolean
                    // The cached path answers on the caller's thread without touching the queue or
                    // the syncing flag.
                    synchronized(memberStore.lock) {
                        isVip = memberStore.isVip()
                    }
                    val snapshot = memberStore.snapshot()
                    val expire: String = if (isVip) snapshot.expirationTime else ""
                    callback.onSuccess(expire, isVip)
                }
            }
        } catch (e: Exception) {
            // Any exception in this block, including one thrown by the callback's own onSuccess,
            // is reported through onError with its message appended.
            callback?.onError("智能同步检查失败: ${e.message}")
        }
    }
}
