// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.msdk.s;

/** A mediated ad: its network name and its playback-event sink. */
public interface gi {
    String le();

    ji jk();
}
