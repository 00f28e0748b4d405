/*
 * Holds the process-wide login and membership, and derives VIP state by comparing the latest
 * membership end with server time. refresh reloads both from preferences; an entry that fails to
 * parse becomes null. Setting the login also sets the token, which is copied into BaseApplication.
 * Membership reads and writes go through a shared lock.
 */
package unnamed

import com.tool.baselib.BaseApplication
import com.tool.doodle.http.model.LoginResp
import com.tool.doodle.http.model.MemberAuthorityResp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The signed-in user of this process: the login (kept in prefs as sp_key_user_info) and the verified
 * membership (sp_key_member_info). Logged in while a token is held.
 */
class UserSession private constructor() {
    /**
     * Public so that refresh in the companion can write memberAuthority under the same monitor
     * that paidExpireTimeMillis reads with.
     */
    val lock = Any()

    @Volatile
    var loginResp: LoginResp? = null
        private set

    /** The last membership whose signature checked out; guarded by [lock]. */
    @Volatile
    var memberAuthority: MemberAuthorityResp? = null

    var token: String = ""
        set(value) {
            // Every assignment, including clearing to an empty string, is copied to
            // BaseApplication.instance.sessionToken.
            field = value
            BaseApplication.instance.sessionToken = value
        }

    val userId: String? get() = loginResp?.name
    val nick: String get() = loginResp?.nick ?: ""
    val avatar: String? get() = loginResp?.getHeadImageUrl()
    /**
     * Any login yields the same platform name, and logged out yields null.
     */
    val platformName: String? get() = if (loginResp != null) "微信" else null

    fun setLoginResp(resp: LoginResp?) {
        loginResp = resp
        // A null login clears the token, which makes isLoggedIn false.
        token = resp?.token ?: ""
    }

    fun isLoggedIn(): Boolean = token.isNotEmpty()

    /** The latest membership end among the rights, in milliseconds; 0 without membership. */
    private fun paidExpireTimeMillis(): Long {
        // No membership, or a null members list, gives 0.
        val members = synchronized(lock) { memberAuthority }?.members ?: return 0L
        // end is read as seconds, and the largest one is multiplied by 1000. For example, an end
        // of 1000 becomes 1000000 ms. An empty list gives 0.
        return (members.maxOfOrNull { it.end } ?: 0L) * 1000L
    }

    /**
     * With no membership the expiry is 0, which is not after a positive server time, so no
     * membership reads as not VIP.
     */
    fun isVip(): Boolean = paidExpireTimeMillis() > ServerTimeClock.currentServerTime()

    fun snapshot(): VipSnapshot {
        val expire = paidExpireTimeMillis()
        // remaining is split up for display. For example, 90,061,000 ms gives 1 day, 25 total
        // hours modulo 24 = 1 hour, and 1501 total minutes modulo 60 = 1 minute.
        val remaining = expire - ServerTimeClock.currentServerTime()
        // isPaidVip and hasEnoughTime just repeat isVip here.
        val isVip = remaining > 0
        // The date uses the default locale and time zone; with no membership the text stays empty.
        val text = if (expire > 0) SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(expire)) else ""
        return VipSnapshot(
            isVip = isVip,
            isPaidVip = isVip,
            hasEnoughTime = isVip,
            expirationTime = text,
            paidExpireTimeMillis = expire,
            timeMode = ServerTimeClock.timeSource,
            remainingDays = if (isVip) remaining / 86_400_000L else 0L,
            remainingHours = if (isVip) remaining / 3_600_000L % 24 else 0L,
            remainingMinutes = if (isVip) remaining / 60_000L % 60 else 0L,
            vipExpiredTimeText = text,
        )
    }

    companion object {
        /**
         * Created together with the companion; the private constructor makes this the only
         * instance.
         */
        private val session = UserSession()

        @JvmStatic
        fun getInstance(): UserSession = session

        /** Reloads the login and the membership from prefs, so a cleared entry clears the session. */
        @JvmStatic
        fun refresh() {
            val context = BaseApplication.instance
            val json = JsonHelper.getInstance()
            // The cast assumes the stored value is a String, with an empty string as the default.
            val userJson = PreferenceReader.get(context, "sp_key_user_info", "") as String
            // A missing or malformed entry becomes null through runCatching, which clears the
            // token and so logs the user out.
            session.setLoginResp(runCatching { json.fromJson(LoginResp::class.java, userJson) }.getOrNull())
            val memberJson = PreferenceReader.get(context, "sp_key_member_info", "") as String
            val member = runCatching { json.fromJson(MemberAuthorityResp::class.java, memberJson) }.getOrNull()
            // Written under the lock, so a reader in paidExpireTimeMillis sees either the old
            // membership or the new one.
            synchronized(session.lock) { session.memberAuthority = member }
        }

        /** The user's VIP state as a whole: the paid membership and the trial time (VipStatusStore). */
        @JvmStatic
        fun getSnapshot(): VipSnapshot = VipStatusStore.vipSnapshot()
    }
}
