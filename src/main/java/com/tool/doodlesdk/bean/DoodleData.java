/*
 * Top-level saved document: a list of BoardInfo entries, the id of one board, a record type and a
 * format version number. The version constants follow the digits in their names, so V2_1_2 is 212,
 * and CURRENT_FORMAT_VERSION names the newest.
 */
package com.tool.doodlesdk.bean;

import java.util.List;

import com.google.gson.annotations.Expose;

public class DoodleData {
    public static final int TYPE_BOARD = 1;
    public static final int FORMAT_VERSION_UNKNOWN = 0;
    public static final int FORMAT_VERSION_V1_7_0 = 170;
    public static final int FORMAT_VERSION_V2_0 = 200;
    public static final int FORMAT_VERSION_V2_1_0 = 210;
    public static final int FORMAT_VERSION_V2_1_1 = 211;
    public static final int FORMAT_VERSION_V2_1_2 = 212;
    public static final int CURRENT_FORMAT_VERSION = FORMAT_VERSION_V2_1_2;
    @Expose
    public List<BoardInfo> boardList;
    @Expose
    public String boardId;
    @Expose
    public int type = TYPE_BOARD;
    /**
     * Starts at 0, the unknown version, until a writer sets it.
     */
    @Expose
    public int formatVersion = FORMAT_VERSION_UNKNOWN;

    @Override
    public String toString() {
        return "DoodleData{" +
                "boardList=" + boardList +
                ", boardId='" + boardId + '\'' +
                ", type=" + type +
                ", formatVersion=" + formatVersion +
                '}';
    }
}
