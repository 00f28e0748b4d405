/*
 * The code-only constructor makes a success with an empty message. The message-and-status one
 * leaves the code empty and sets isSuccess to whether status is non-zero.
 */
package unnamed

/** The outcome of a WeChat authorisation: the auth code on success, else the message to show. */
class WxLoginResult private constructor(val isSuccess: Boolean, val wxCode: String, val message: String) {
    constructor(code: String) : this(true, code, "")

    /** A failure; [status] is 0 for every failure WXEntryActivity reports. */
    constructor(message: String, status: Int) : this(status != 0, "", message)
}
