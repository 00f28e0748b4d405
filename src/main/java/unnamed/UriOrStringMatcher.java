/*
 * A predicate that compares its input with a stored string. Kinds 0 and 1 use exact String.equals,
 * and any other kind passes the input as a Uri, with the stored string, to
 * IntentSanitizer.Builder.c. The input must be a String or a Uri to match the kind, or the cast
 * throws ClassCastException.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriOrStringMatcher implements Predicate {
    public final int kind;
    public final String expected;

    public UriOrStringMatcher(String str, int kind) {
        this.kind = kind;
        this.expected = str;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                // A null input gives false, since String.equals(null) is false.
                return this.expected.equals((String) obj);
            case 1:
                return this.expected.equals((String) obj);
            default:
                return IntentSanitizer.Builder.c((Uri) obj, this.expected);
        }
    }
}
