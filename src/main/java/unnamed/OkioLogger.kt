/*
 * Provides a java.util.logging Logger named okio.Okio as a static field.
 */
package unnamed

import java.util.logging.Logger

object OkioLogger {
    @JvmField
    val logger: Logger = Logger.getLogger("okio.Okio")
}
