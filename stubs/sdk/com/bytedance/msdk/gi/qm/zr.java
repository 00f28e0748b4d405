// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.msdk.gi.qm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import java.util.Map;

/** A mediated banner ad. */
public abstract class zr implements com.bytedance.msdk.s.gi {
    public abstract void ji(com.bytedance.msdk.api.qm.ji.uf.s listener);

    public abstract void ji(com.bytedance.msdk.api.qm.ji.uf.qm listener);

    public abstract Map<String, Object> yu();

    public abstract void fx();

    public abstract int o();

    public abstract View zb();

    public abstract View g();

    public abstract void ji(ViewGroup container, Activity activity);

    public abstract void ji(ViewGroup container);

    public abstract void ji(com.bytedance.sdk.openadsdk.v.gi.ji.s listener);

    public abstract void ji(com.bytedance.msdk.api.qm.ji.s_2 videoListener);
}
