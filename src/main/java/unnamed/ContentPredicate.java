/*
 * Tests a value with one of several static checks, chosen by kind. The value must match the type
 * that kind expects, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ContentPredicate implements Predicate {
    public final int kind;

    public ContentPredicate(int i) {
        this.kind = i;
    }

    @Override
    public final boolean test(Object o) {
        // Kinds 0 and 1 take a String, 2 a Uri, 3 a ComponentName; any other kind goes to
        // Predicate.b.
        switch (this.kind) {
            case 0:
                return IntentSanitizer.Builder.e((String) o);
            case 1:
                return IntentSanitizer.Builder.j((String) o);
            case 2:
                return IntentSanitizer.Builder.b((Uri) o);
            case 3:
                return IntentSanitizer.Builder.d((ComponentName) o);
            default:
                return Predicate.b(o);
        }
    }
}
