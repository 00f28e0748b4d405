// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.msdk.api.qm.ji.uf;

import android.app.Activity;

/** Interaction listener of a mediated banner ad. */
public interface qm {
    void gi();

    void s();

    void ji();

    Activity getActivity();
}
