// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.sdk.openadsdk.v.gi.s;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.bykv.vk.openvk.api.proto.PluginValueSet;
import java.util.Map;
import unnamed.ValueSetBuilder;

/** Base of a banner adapter that wraps a mediated ad for the SDK. */
public abstract class s {
    public abstract Map<String, Object> zb();

    public abstract String s();

    public abstract com.bytedance.sdk.openadsdk.mediation.manager.ji.s.ji.le jk();

    public abstract void ji(Double ecpm);

    public abstract void ji(Double ecpm, String precision, String slotId);

    public abstract void s(Double ecpm);

    public abstract void le();

    public abstract int c();

    public abstract View qm();

    public abstract View gi();

    public abstract void ji(ViewGroup container, Activity activity);

    public abstract void ji(ViewGroup container);

    public abstract void ji(com.bytedance.sdk.openadsdk.v.gi.ji.s listener);

    public abstract void ji(com.bytedance.sdk.openadsdk.qm.ji.s.ji.s listener);

    public abstract void ji(com.bytedance.sdk.openadsdk.qm.ji.s.ji.ji callback);

    public abstract void ji(com.bytedance.sdk.openadsdk.v.gi.ji.gi videoListener);

    /** The adapter's values; the base has none. */
    public PluginValueSet ji() {
        return ValueSetBuilder.create().build();
    }
}
