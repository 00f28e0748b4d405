/*
 * Gson fills these fields from the createPrepay response by matching JSON keys; any key the server
 * leaves out stays null.
 */
package com.tool.doodle.http.model;

/** A prepaid order: the WeChat Pay request fields, or for Alipay the order string in param. */
public class Prepay {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String param;
}
