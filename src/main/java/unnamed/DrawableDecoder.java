/*
 * Wraps an already-decoded Drawable source as a resource without decoding anything; handles
 * accepts every source.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public final class DrawableDecoder implements ResourceDecoder
{
    @Override
    public final boolean handles(@NonNull Object source, @NonNull LoadOptions options) throws IOException
    {
        return true;
    }

    @Override
    @Nullable
    public final Resource decode(@NonNull Object source, int width, int height, @NonNull LoadOptions options) throws IOException
    {
        // A null source gives null; a source that is not a Drawable fails with ClassCastException.
        return source!=null ? new NonOwnedDrawableResource((Drawable) source) : null;
    }
}
