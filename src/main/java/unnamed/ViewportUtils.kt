/*
 * Static helpers with no shared state. One prunes a cache directory by file age, then by total
 * size and file count. One escapes protobuf bytes into quoted-literal text, and one maps a
 * viewport's scale and offsets to a rectangle in content coordinates.
 */
package unnamed

import android.graphics.RectF
import androidx.annotation.NonNull
import com.tool.doodlesdk.bean.ViewportState
import java.io.File

object ViewportUtils {
	@JvmStatic
	fun trimCache(dir: File, ttlMillis: Long, maxBytes: Long, maxFiles: Int, tag: String) {
		if (!dir.exists() || !dir.isDirectory) return
		val now = System.currentTimeMillis()
		var deleted = 0
		val files = mutableListOf<File>()
		val childFiles = dir.listFiles()
		if (childFiles != null) {
			for (file in childFiles) {
				if (!file.isFile) continue
				// A ttlMillis of zero or less turns off age expiry; expired files are deleted and
				// never count toward the size or file-count limits.
				if (ttlMillis > 0 && (now - file.lastModified()) > ttlMillis) {
					if (file.delete()) deleted++
				} else {
					files.add(file)
				}
			}
		}

		var totalBytes = 0L
		for (file in files) {
			totalBytes += file.length()
		}

		// Oldest files are removed first until both limits are met
		val sorted = files.sortedBy { it.lastModified() }.toMutableList()
		while ((maxBytes > 0 && totalBytes > maxBytes) || (maxFiles > 0 && sorted.size > maxFiles)) {
			// Each file leaves the list even when its delete fails, so the loop always ends once
			// the list is empty.
			if (sorted.isEmpty()) break
			val oldest = sorted.removeAt(0)
			val len = oldest.length()
			if (oldest.delete()) {
				deleted++
				totalBytes -= len
			}
		}

		if (deleted > 0) {
			sorted.size
		}
	}

	@JvmStatic
	fun escapeBytes(bytesVal: com.google.protobuf.ByteString): String {
		val sb = StringBuilder(bytesVal.size())
		for (i in 0 until bytesVal.size()) {
			val c: Byte = bytesVal.byteAt(i)
			when (c.toInt()) {
				34 -> sb.append("\\\"")
				39 -> sb.append("\\'")
				92 -> sb.append("\\\\")
				7 -> sb.append("\\a")
				8 -> sb.append("\\b")
				12 -> sb.append("\\f")
				10 -> sb.append("\\n")
				13 -> sb.append("\\r")
				9 -> sb.append("\\t")
				11 -> sb.append("\\v")
				else -> if (c >= 32 && c <= 126) {
					sb.append(c.toInt().toChar())
				} else {
					// Non-printable bytes become three-digit octal escapes
					sb.append('\\')
					// Each digit is its value plus 48; byte 1 becomes \001, and byte -1 becomes
					// \377 because the masks keep the sign-extended bits out.
					sb.append(((c.toInt() ushr 6 and 3) + 48).toChar())
					sb.append(((c.toInt() ushr 3 and 7) + 48).toChar())
					sb.append(((c.toInt() and 7) + 48).toChar())
				}
			}
		}
		return sb.toString()
	}

	@JvmStatic
	@NonNull
	fun computeViewportRect(
		state: ViewportState
		,
		viewWidth: Int,
		viewHeight: Int
	): RectF {
		val rect = RectF()
		// The tiny minimum keeps the divisions finite; scale 2 with offsetX -100 and width 800
		// gives left 50 and right 450.
		val scale: Float = Math.max(state.scale, 0.0001f)
		val left: Float = -state.offsetX / scale
		val top: Float = -state.offsetY / scale
		rect.set(left, top, left + viewWidth / scale, top + viewHeight / scale)
		return rect
	}
}
