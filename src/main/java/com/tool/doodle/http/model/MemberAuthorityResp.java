/*
 * Holds a membership rights response: a signature, a list of entries each with a type, a seconds
 * count and an end value, plus a server time and a local elapsed time.
 */
package com.tool.doodle.http.model;

import java.util.List;

public class MemberAuthorityResp {

    public String sign;
    public List<Authority> members;
    public long serverTime;
    public long localElapsedTime;

    @Override
    public String toString() {
        return "MemberAuthorityResp{" +
                "sign='" + sign + '\'' +
                ", members=" + members +
                ", serverTime=" + serverTime +
                ", localElapsedTime=" + localElapsedTime +
                '}';
    }

    public static class Authority{

        public String type;
        public long seconds;
        public long end;


    }
}
