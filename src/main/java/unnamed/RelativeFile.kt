/*
 * Passes the file, optional other file and reason unchanged to FileOperationException.
 */
package unnamed

import java.io.File

class RelativeFile(file: File, other: File?, reason: String?) : FileOperationException(file, other, reason)
