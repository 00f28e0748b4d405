/*
 * Bitmap transformation that hands the scaling to TransformationUtils.fitCenter and passes the
 * bitmap pool along.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/** Scales images so that they fit entirely inside the given bounds. */
public final class FitCenterTransform extends BitmapTransformation
{
    /**
     * Fixed ID bytes fed into the digest, so every instance contributes the same cache key.
     */
    public static final byte[] FIT_CENTER_ID="com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(CacheKey.CHARSET);

    @Override
    public final void updateDigest(@NonNull MessageDigest messageDigest)
    {
        messageDigest.update(FIT_CENTER_ID);
    }

    @Override
    public final Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight)
    {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public final boolean equals(Object o)
    {
        // Any two instances are equal and share one constant hash, which matches the fixed digest,
        // so one instance can stand in for another.
        return o instanceof FitCenterTransform;
    }

    @Override
    public final int hashCode()
    {
        return 1572326941;
    }
}
