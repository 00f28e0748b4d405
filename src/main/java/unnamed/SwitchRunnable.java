package unnamed;

import android.widget.Toast;

import com.tool.baselib.BaseApplication;
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose;

/**
 * One Runnable class for several deferred actions, where kind picks the action and target is cast
 * to the type that action needs. Kind 7 schedules a redraw and reports a history change. Kind 8
 * finishes a deferred launch on the home activity. Every other kind shows a toast.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                OverlayEraserController controller = (OverlayEraserController) this.target;
                // The redraw is scheduled before the callbacks are told, so listeners run after
                // the redraw request is queued.
                controller.scheduleRedraw("history-update", false);
                controller.callbacks.onHistoryChanged();
                return;
            case 8:
                DoodleHomeActivityCompose activity = (DoodleHomeActivityCompose) this.target;
                // The deferred-launch markers are cleared before the check, so they are reset even
                // when setup is skipped.
                activity.pendingReturnTask = null;
                activity.launchDeferred = false;
                // Setup runs only if a launch is still pending, Compose has not started, and the
                // activity is neither finishing nor destroyed.
                if (activity.launchPending && !activity.composeStarted && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.setupComposeIfNeeded(activity.getIntent());
                }
                return;
            default:
                // Every kind other than 7 and 8 lands here; target must be a ShowError effect.
                // Duration 0 is Toast.LENGTH_SHORT.
                EditorAction effect = (EditorAction) this.target;
                Toast.makeText(BaseApplication.instance, ((EditorAction.MessageAction.ShowToast) effect).getMessage(), 0).show();
                return;
        }
    }
}
