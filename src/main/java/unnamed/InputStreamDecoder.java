/*
 * Each decode returns a new ByteArrayInputStream positioned at the start of the array, so separate
 * decodes never share a read position.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class InputStreamDecoder implements ByteArrayLoader.Decoder<InputStream>
{
    @Override
    public final InputStream decode(byte[] model)
    {
        return new ByteArrayInputStream(model);
    }

    @Override
    public final Class<InputStream> getDataClass()
    {
        return InputStream.class;
    }
}
