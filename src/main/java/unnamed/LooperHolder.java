/*
 * Holds one Looper, fixed at construction, for passing to other code.
 */
package unnamed;

import android.os.Looper;

public final class LooperHolder {
    public final Looper looper;

    public LooperHolder(Looper looper) {
        this.looper = looper;
    }
}
