/*
 * Wraps the array in a ByteBuffer without copying it, so later changes to the array show through
 * the buffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferDecoder implements ByteArrayLoader.Decoder<ByteBuffer>
{
    @Override
    public final ByteBuffer decode(byte[] model)
    {
        return ByteBuffer.wrap(model);
    }

    @Override
    public final Class<ByteBuffer> getDataClass()
    {
        return ByteBuffer.class;
    }
}
