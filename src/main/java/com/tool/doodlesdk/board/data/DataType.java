/*
 * Integer type codes for stroke records; eraser paths use 10.
 */
package com.tool.doodlesdk.board.data;

public class DataType {
    public static final int HAND_WRITE_LINE = 0;
    public static final int SHARP_LINE = 1;
    public static final int MARKER_LINE = 2;
    public static final int ERASER_PATH = 10;
}
