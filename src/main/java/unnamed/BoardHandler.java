/*
 * Handler bound to the given looper; handleMessage ignores every message, so it only runs posted
 * runnables.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class BoardHandler extends Handler {
    public BoardHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {

    }
}
