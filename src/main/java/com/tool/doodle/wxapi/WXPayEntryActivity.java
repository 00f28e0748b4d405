/*
 * Receives WeChat payment results and reports them as an AppEvent carrying a success flag, then
 * closes itself. Results can arrive either in the launching intent or in a new intent to a running
 * instance, and both paths hand the intent to the same SDK handle, which calls back onResp.
 */
package com.tool.doodle.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppEvent;
import unnamed.PreferenceReader;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        this.wxApi = api;
        api.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the newest intent; without the next line a result delivered
        // to an existing instance would never reach onResp.
        setIntent(intent);
        this.wxApi.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq baseReq) {
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        // Type 5 is the SDK's pay response.
        if (baseResp.getType() != 5) {
            return;
        }
        int errCode = baseResp.errCode;
        if (errCode == 0) {
            // Only a zero code sets this preference; cancellations and failures leave it
            // unchanged.
            PreferenceReader.put(this, "sp_key_pending_payment_verify", Boolean.TRUE);
            AppEvent.post(new AppEvent(2, Boolean.TRUE));
        } else if (errCode == -2) {
            AppEvent.post(new AppEvent(2, Boolean.FALSE));
        } else {
            AppEvent.post(new AppEvent(2, Boolean.FALSE));
        }
        finish();
    }
}
