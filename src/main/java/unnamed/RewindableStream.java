/*
 * Lets a consumer reread an input stream from its start. The stream is buffered through an array
 * pool and marked at construction, and rewindAndGet resets it to that mark and returns the same
 * object. Factory builds one of these for each InputStream.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public final class RewindableStream implements DataRewinder
{
    final public RecyclableBufferedInputStream rewindable;

    public RewindableStream(InputStream is, ArrayPool bb)
    {
        rewindable=new RecyclableBufferedInputStream(is,bb);
        // The limit is 5*1024*1024 = 5,242,880 bytes; once more than that has been read, the mark
        // contract lets the stream drop the mark, and reset may fail.
        rewindable.mark(5*1024*1024);
    }

    @NonNull
    @Override
    public Object rewindAndGet() throws IOException
    {
        RecyclableBufferedInputStream result=rewindable;
        result.reset();
        return result;
    }

    @Override
    public void release(){
        rewindable.release();
    }

    public static final class Factory implements DataRewinder.Factory
    {
        final public ArrayPool arrayPool;

        public Factory(ArrayPool arrayPool){
            this.arrayPool=arrayPool;
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass(){
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataRewinder build(Object data){
            return new RewindableStream((InputStream) data,arrayPool);
        }
    }
}
