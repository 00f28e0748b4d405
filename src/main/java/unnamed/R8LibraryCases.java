/*
 * Two static switches map a kind number and an untyped target to one static call on an AndroidX
 * class. Each case casts the target to the class it names, so a target of another class throws
 * ClassCastException before any call is made.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.compose.material.ripple.RippleHostView;
import androidx.compose.ui.platform.AndroidComposeView;
import androidx.compose.ui.text.input.TextInputServiceAndroid;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.ComputableLiveData;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.room.AutoCloser;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.QueryInterceptorDatabase;
import androidx.room.RoomTrackingLiveData;

import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose$registerServiceStateReceiver$receiver$1;

/**
 * The library cases that R8 merged into SwitchRunnable (kinds 0-5) and DispatchRunnable (types 0-8), moved out of
 * them: they call obfuscated synthetic statics of AndroidX that no release declares, so this file stays out of
 * the build (build-excluded.txt); the app's own cases stay in the two runnables.
 */
final class R8LibraryCases {
    static void switchRunnable(int kind, Object target) {
        // Kinds 6 and 7, and anything below 0 or above 8, match no case and leave the switch with
        // no effect; each handled case returns right after it runs.
        switch (kind) {
            case 0:
                ActivityCompat.a((Activity) target);
                return;
            case 1:
                ContentLoadingProgressBar.a((ContentLoadingProgressBar) target);
                return;
            case 2:
                ComputableLiveData.b((ComputableLiveData) target);
                return;
            case 3:
                AutoCloser.b((AutoCloser) target);
                return;
            case 4:
                MultiInstanceInvalidationClient.b((MultiInstanceInvalidationClient) target);
                return;
            case 5:
                QueryInterceptorDatabase.j((QueryInterceptorDatabase) target);
                return;
            case 8:
                int i2 = DoodleHomeActivityCompose$registerServiceStateReceiver$receiver$1.defaultValue;
                return;
        }
    }

    static void dispatchRunnable(int type, Object target) {
        // Types 0 to 8 each make exactly one call and break, and any other type does nothing.
        // Several classes from switchRunnable appear again here, paired with a different static
        // method and a different number.
        switch(type)
        {
            case 0: RippleHostView.a((RippleHostView) target); break;
            case 1: AndroidComposeView.b((AndroidComposeView) target); break;
            case 2: TextInputServiceAndroid.a((TextInputServiceAndroid) target); break;
            case 3: ContentLoadingProgressBar.b((ContentLoadingProgressBar) target); break;
            case 4: ComputableLiveData.a((ComputableLiveData<?>) target); break;
            // Case 5 is the only one that casts its target to Context instead of to the named
            // class.
            case 5: ProfileInstallerInitializer.c((Context) target); break;
            case 6: AutoCloser.a((AutoCloser) target); break;
            case 7: MultiInstanceInvalidationClient.a((MultiInstanceInvalidationClient) target); break;
            case 8: RoomTrackingLiveData.b((RoomTrackingLiveData<?>) target); break;
        }
    }
}
