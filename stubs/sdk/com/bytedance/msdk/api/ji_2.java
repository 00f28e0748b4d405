// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.msdk.api;

/** An ad error: code and message. */
public class ji_2 {
    public int ji;
    public String s;
}
