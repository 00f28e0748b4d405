/*
 * When the AsyncTimeout fires, timedOut closes the socket so a blocked read or write on it fails.
 * newTimeoutException reports the timeout as a SocketTimeoutException, chaining any cause.
 */
package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

/**
 * 超时处理器
 * 超时时关闭对应的套接字
 */
class TimeoutSocketCloser(
  private val socket: Socket
) : AsyncTimeout() {

  override fun newTimeoutException(cause: IOException?): IOException {
    val socketTimeoutException = SocketTimeoutException("timeout")
    if (cause != null) {
      socketTimeoutException.initCause(cause)
    }
    return socketTimeoutException
  }

  override fun timedOut() {
    try {
      socket.close()
    } catch (e: Exception) {
      logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
    } catch (e: AssertionError) {
      // Only AssertionErrors that isAndroidSocketError accepts are logged; any other is rethrown.
      if (e.isAndroidSocketError) {
        logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
      } else {
        throw e
      }
    }
  }
}
