// Stand-in for the Alipay SDK's PayTask (no registry serves the SDK, and no Alipay app is here): it answers every order unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final Object LOCK = new Object();
    /** The resultStatus payV2 answers: "4000" (payment failed) unless a test sets another. */
    private static String resultStatus = "4000";

    /**
     * The activity is ignored in this stub, unlike the real PayTask, which uses it to open the
     * Alipay payment flow.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus the payments answer ("9000" = paid); null keeps them
     * waiting, as while the user is still in the Alipay app.
     */
    public static void setResultStatusForTest(String status) {
        synchronized (LOCK) {
            resultStatus = status;
            LOCK.notifyAll();
        }
    }

    /** Blocks like the real call, so it must run off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // The order string and showPayLoading are ignored here; no order is sent anywhere.
        Map<String, String> result = new HashMap<>();
        synchronized (LOCK) {
            while (resultStatus == null) {
                try {
                    LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    result.put("resultStatus", "6001");
                    return result;
                }
            }
            result.put("resultStatus", resultStatus);
        }
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
