/*
 * Forwards playback events from a wrapper to the object returned by ad.jk(). It looks up that
 * object again on every call and checks both ad and the result for null, so an event is dropped
 * whenever either is missing. ji() returns ad.le(), or an empty string when there is no ad.
 */
package com.bytedance.sdk.gromore.banner.listener;

public class AdEventForwarder extends com.bytedance.sdk.openadsdk.g.ji.s.s.ji {
   private com.bytedance.msdk.s.gi ad;

    public AdEventForwarder(com.bytedance.msdk.s.gi ad) {
        this.ad = ad;
    }

    @Override
    public String ji() {
        return (ad != null) ? ad.le() : "";
    }


    @Override
    public void gi() {
        // jk() is called twice, once for the null check and once for the call, so it must keep
        // returning the same non-null object between the two calls.
        if (ad != null && ad.jk() != null) {
            ad.jk().ji();
        }
    }

    @Override
    public void qm() {
        if (ad != null && ad.jk() != null) {
            ad.jk().qm();
        }
    }

    @Override
    public void s() {
        if (null != ad && ad.jk() != null) {
            ad.jk().s();
        }
    }

    @Override
    public void gi(long duration) {
        if (null != ad && ad.jk() != null) {
            ad.jk().gi(duration);
        }
    }

    @Override
    public void ji(long duration) {
        if (null != ad && ad.jk() != null) {
            ad.jk().ji(duration);
        }
    }

    @Override
    public void s(long duration) {
        if (null != ad && ad.jk() != null) {
            ad.jk().s(duration);
        }
    }

    @Override
    public void ji(int code, int msg) {
        if (null != ad && ad.jk() != null) {
            ad.jk().ji(code, msg);
        }
    }

    @Override
    public void ji(long current, int total, int msg) {
        if (null != ad && ad.jk() != null) {
            ad.jk().ji(current, total, msg);
        }
    }
}
