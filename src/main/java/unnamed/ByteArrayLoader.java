/*
 * Turns an in-memory byte array into load data. buildLoadData pairs a key made from the array with
 * a ByteArrayFetcher, whose loadData runs the Decoder over the array and passes the result
 * straight to the callback. The two nested factories each fix the Decoder, giving either an
 * InputStream or a ByteBuffer view of the bytes.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ByteArrayLoader<Data> implements ModelLoader<byte[], Data>
{
    final public Decoder<Data> loader;

    public ByteArrayLoader(Decoder<Data> decoder)
    {
        this.loader=decoder;
    }

    /**
     * Accepts every byte array, including an empty one.
     */
    @Override
    public final boolean handles(@NonNull byte[] model)
    {
        return true;
    }

    @Override
    public final ModelLoader.LoadData<Data> buildLoadData(@NonNull byte[] model, int width, int height, @NonNull LoadOptions options)
    {
        // width, height and options are ignored, so the result depends only on the array.
        return new ModelLoader.LoadData<>(new ObjectKey(model),new ByteArrayFetcher<>(model,loader));
    }

    public final static class ByteArrayFetcher<Data> implements DataFetcher<Data>
    {
        final public byte[] data;
        final public Decoder<Data> decoder;

        public ByteArrayFetcher(byte[] data, Decoder<Data> decoder)
        {
            this.data=data;
            this.decoder=decoder;
        }

        /**
         * Decodes synchronously on the calling thread; priority is not used, and the callback is
         * called once for each loadData call.
         */
        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<?super Data> callback){
            callback.onDataReady(decoder.decode(data));
        }

        /**
         * There is nothing to close or interrupt, because all the work finishes inside loadData.
         */
        @Override
        public void cleanup(){}

        @Override
        public void cancel(){}

        @NonNull
        @Override
        public Class<Data> getDataClass(){
            return decoder.getDataClass();
        }

        @Override
        @NonNull
        public DataSource getDataSource(){
            return DataSource.LOCAL;
        }
    }

    public interface Decoder<Data>
    {
        Data decode(byte[] model);

        Class<Data> getDataClass();
    }

    public final static class InputStreamFactory implements ModelLoaderFactory<byte[], InputStream>
    {
        @NonNull
        @Override
        public ModelLoader<byte[], InputStream> resolve(@NonNull ModelRequest multiFactory){
            return new ByteArrayLoader<>(new InputStreamDecoder());
        }
    }

    public final static class ByteBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer>
    {
        @Override
        @NonNull
        public ModelLoader<byte[], ByteBuffer> resolve(@NonNull ModelRequest multiFactory){
            return new ByteArrayLoader<>(new ByteBufferDecoder());
        }
    }
}
