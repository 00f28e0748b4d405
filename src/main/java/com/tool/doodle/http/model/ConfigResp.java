/*
 * Holds a configuration response as four public fields, and toString prints all of them on one
 * line with the string fields quoted.
 */
package com.tool.doodle.http.model;

public class ConfigResp {
    public String wx_appid;
    public boolean test;
    public String Config;
    public String ExtInfo;

    @Override
    public String toString() {
        return "ConfigResp{" +
                "wx_appid='" + wx_appid + '\'' +
                ", test=" + test +
                ", Config='" + Config + '\'' +
                ", ExtInfo='" + ExtInfo + '\'' +
                '}';
    }
}
