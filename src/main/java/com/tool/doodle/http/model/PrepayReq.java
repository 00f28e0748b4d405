/*
 * Both fields are public and set once by the constructor, which accepts null for either one.
 */
package com.tool.doodle.http.model;

/** Body of the prepay request: the pay channel ("wx_app" or "zfb_app") and the goods bought. */
public class PrepayReq {
    public String payType;
    public String goodsId;

    public PrepayReq(String payType, String goodsId) {
        this.payType = payType;
        this.goodsId = goodsId;
    }
}
