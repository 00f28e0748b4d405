package unnamed

import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Writes the original bytes from the given {@link ByteBuffer} to a file cache.
 *
 */
class ByteBufferFileEncoder : ResourceEncoder, FileEncoder {
    /**
     * SOURCE means the cached file holds the source bytes rather than transformed output.
     */
    override fun getEncodeStrategy(options: LoadOptions): EncodeStrategy {
        return EncodeStrategy.SOURCE
    }

    override fun createBuffer(): Any {
        return BufferHolder<Any>()
    }

    /**
     * Data must be a Resource holding BufferedImageData; anything else throws ClassCastException
     * instead of returning false.
     */
    override fun encode(data: Any, file: File, options: LoadOptions): Boolean {
        val resource: Resource<*> = data as Resource<*>
        val content: BufferedImageData = resource.get() as BufferedImageData
        var success: Boolean = false
        try {

            // Writing a read-only duplicate leaves the original buffer's position and limit
            // untouched.
            BufferFiles.writeToFile(
                 content.file.loader.dialog.data().asReadOnlyBuffer(), file
            )
            success = true
        } catch (e: IOException) {
            // a failed write is reported through the return value
        }
        return success
    }

    companion object {
        @JvmField
        val NO_OWNER: SymbolToken = SymbolToken("NO_OWNER", 3)

        @JvmStatic
        fun newMutex(): MutexLock {
            // The mutex starts unlocked.
            return MutexLock(false)
        }

        /**
         * Emits [value] and then aborts the flow collected by [collector].
         */
        @JvmStatic
        suspend fun emitAbort(collector: FlowCollector<Any?>, value: Any?): Nothing {
            collector.emit(value)
            // Thrown only after emit returns, so the value reaches the collector before the flow
            // is aborted.
            throw FlowAbortException(collector)
        }

        @JvmStatic
        fun hexAddress(obj: Any?): String {
            return Integer.toHexString(System.identityHashCode(obj))
        }

        @JvmStatic
        fun debugString(continuation: Continuation<*>): String {
            val s: String
            // DispatchedContinuationImpl uses its own toString, without the hex identity suffix.
            if (continuation is DispatchedContinuationImpl) {
                s = continuation.toString()
            } else {
                // toString() of the continuation may throw; fall back to its class name
                s = runCatching { "$continuation@${hexAddress(continuation)}" }
                    .getOrElse { continuation.javaClass.name + "@" + hexAddress(continuation) }
            }
            return s
        }
    }
}
