/*
 * Receives the outcome of a WeChat authorization-login request, turns it into a WxLoginResult and
 * posts it as an AppEvent, then closes itself. onCreate builds the SDK handle and passes it the
 * launching intent, which the SDK decodes and answers by calling onReq or onResp on this activity.
 * Only authorization responses are acted on, and each of them ends with finish().
 */
package com.tool.doodle.wxapi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppEvent;
import unnamed.WxLoginResult;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The third argument turns on the SDK's signature check for the calling app.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        this.wxApi = api;
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Decodes the response carried by the intent and calls back into onResp synchronously with
        // this activity as handler.
        this.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public final void onReq(BaseReq baseReq) {
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        // Type 1 is the SDK's SendAuth response; any other type returns without finishing the
        // activity.
        if (baseResp.getType() != 1) {
            return;
        }
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        int errCode = baseResp.errCode;
        if (errCode == 0) {
            // On success only the authorization code is forwarded; all failure branches instead
            // carry a message and 0.
            AppEvent.post(new AppEvent(1, new WxLoginResult(resp.code)));
            finish();
            return;
        }
        // -4 means the user denied authorization and -2 that they cancelled; any other nonzero
        // code gets a generic failure message.
        if (errCode == -4) {
            AppEvent.post(new AppEvent(1, new WxLoginResult("用户拒绝微信授权登录", 0)));
            finish();
        } else if (errCode == -2) {
            AppEvent.post(new AppEvent(1, new WxLoginResult("用户取消微信授权登录", 0)));
            finish();
        } else {
            AppEvent.post(new AppEvent(1, new WxLoginResult("微信授权登录失败", 0)));
            finish();
        }
    }
}
