/*
 * Shows a message as a short toast; Toast needs a thread with a Looper, normally the main one.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public final class Toaster {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
