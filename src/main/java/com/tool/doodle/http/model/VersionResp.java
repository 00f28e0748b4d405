/*
 * Describes an app update offer and implements Serializable. Its download URL is built like the
 * login avatar URL: an empty file stays empty, a value starting with http passes through, and any
 * other path gets the server address put before it.
 */
package com.tool.doodle.http.model;

import android.text.TextUtils;

import java.io.Serializable;

public class VersionResp implements Serializable {


    public int version;
    public int min_version;
    public String describe;
    public String file;
    public boolean enabled;
    public boolean forceUpdate;
    public String update;


    public String getDownloadUrl() {
        if (TextUtils.isEmpty(file)) {
            return "";
        } else if (file.startsWith("http")) {
            return file;
        } else {
            return "https://server.example:8000" + file;
        }
    }

    @Override
    public String toString() {
        // describe and forceUpdate are left out of this string, while version and min_version are
        // printed in quotes.
        return "VersionResp{" +
                "version='" + version + '\'' +
                ", min_version='" + min_version + '\'' +
                ", file='" + file + '\'' +
                ", enabled=" + enabled +
                ", update='" + update + '\'' +
                '}';
    }
}
