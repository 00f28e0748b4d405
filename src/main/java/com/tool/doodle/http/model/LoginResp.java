/*
 * Carries the login result and resolves the avatar path. An empty value stays empty, a value
 * starting with http is returned unchanged, and any other value is prefixed with the fixed server
 * address.
 */
package com.tool.doodle.http.model;

import android.text.TextUtils;

public class LoginResp {


    public String token;
    public String name;
    public String nick;
    public String headimg;
    public int sex;
    public String getHeadImageUrl() {
        if (TextUtils.isEmpty(headimg)) {
            return "";
        } else if (headimg.startsWith("http")) {
            return headimg;
        } else{
            return "https://server.example:8000" + headimg;
        }
    }

    @Override
    public String toString() {
        return "LoginResp{" +
                "token='" + token + '\'' +
                ", name='" + name + '\'' +
                ", nick='" + nick + '\'' +
                ", headimg='" + headimg + '\'' +
                ", sex=" + sex +
                '}';
    }
}
