/*
 * Buffers writes to a FileOutputStream in an array borrowed from a ByteArrayPool, requested with
 * size 65536. Bytes collect in the buffer and go to the wrapped stream when it fills, on flush, or
 * on close. Close flushes, closes the wrapped stream even when flushing throws, and then hands the
 * buffer back to the pool and clears the field.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PooledBufferedOutputStream extends OutputStream {
    @NonNull
    public final OutputStream out;
    public byte[] buffer;
    public int count;
    public final ByteArrayPool byteArrayPool;

    public PooledBufferedOutputStream(@NonNull FileOutputStream out, @NonNull ByteArrayPool byteArrayPool) {
        this.out = out;
        this.byteArrayPool = byteArrayPool;
        this.buffer = byteArrayPool.get(65536, byte[].class);
    }

    @Override
    public final void close() throws IOException {
        OutputStream outputStream = this.out;
        try {
            this.flush();
        } finally {
            outputStream.close();
        }
        // The null check keeps a second close from returning the same array to the pool twice.
        if (this.buffer != null) {
            this.byteArrayPool.put(this.buffer);
            this.buffer = null;
        }
    }

    @Override
    public final void flush() throws IOException {
        if (this.count > 0) {
            OutputStream outputStream = this.out;
            outputStream.write(this.buffer, 0, this.count);
            this.count = 0;
        }
        this.out.flush();
    }

    @Override
    public final void write(int b) throws IOException {
        byte[] buf = this.buffer;
        int index = this.count;
        this.count = index + 1;
        buf[index] = (byte) b;
        // Once the last slot is filled the buffer is written out and count resets, so count stays
        // below buffer.length between calls.
        if (this.count == buf.length && this.count > 0) {
            OutputStream outputStream = this.out;
            outputStream.write(this.buffer, 0, this.count);
            this.count = 0;
        }
    }

    @Override
    public final void write(@NonNull byte[] bytes) throws IOException {
        this.write(bytes, 0, bytes.length);
    }

    @Override
    public final void write(@NonNull byte[] bytes, int off, int len) throws IOException {
        // With a 65536-byte buffer, writing 100000 bytes to an empty buffer goes straight out in
        // one call; with 10 bytes already buffered, 65526 are copied and written out, then the
        // remaining 34474 stay buffered.
        int offset = 0;
        do {
            int toWrite;
            // 缓冲区为空且剩余数据不小于缓冲区时直接写出
            if (this.count == 0 && len - offset >= this.buffer.length) {
                this.out.write(bytes, off + offset, len - offset);
                return;
            }
            toWrite = Math.min(len - offset, this.buffer.length - this.count);
            System.arraycopy(bytes, off + offset, this.buffer, this.count, toWrite);
            this.count += toWrite;
            offset += toWrite;
            if (this.count != this.buffer.length || this.count <= 0) continue;
            OutputStream outputStream = this.out;
            outputStream.write(this.buffer, 0, this.count);
            this.count = 0;
        } while (offset < len);
    }
}
