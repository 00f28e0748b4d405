/*
 * Contract for cache keys that write their identifying bytes into a MessageDigest and compare by
 * value through equals and hashCode.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    public void updateDigest(@NonNull MessageDigest messageDigest);

    @Override
    public boolean equals(Object other);

    @Override
    public int hashCode();
}
