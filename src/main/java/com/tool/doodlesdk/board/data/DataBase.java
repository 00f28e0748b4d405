/*
 * Base record for a board action: a type code, a sequence number, a board id and a content string.
 * One constructor reads a JSON object whose "content" holds nested JSON text and keeps the parsed
 * object in jsonContent for subclasses; buildJsonData writes the same outer shape back. Subclasses
 * override buildFromShape and convertToMotionEvent, whose base versions return this and null.
 */
package com.tool.doodlesdk.board.data;

import android.text.TextUtils;

import com.tool.doodlesdk.board.shapes.BaseShape;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.MotionEvent;
import unnamed.SequenceIds;
import com.google.gson.annotations.Expose;

public class DataBase {
    JSONObject jsonContent;
    @Expose
    protected long seq;
    @Expose
    protected String boardId = "0";
    @Expose
    protected String content;
    @Expose
    protected int type;

    public DataBase() {
    }

    public DataBase(int type, long seq, String boardId) {
        this.type = type;
        this.seq = seq;
        this.boardId = boardId;
    }

    public DataBase(int type, JSONObject jsonObject) throws JSONException {
        // A null object leaves type at 0 and boardId at "0".
        if (jsonObject == null) {
            return;
        }
        this.type = type;
        this.seq = jsonObject.optLong("seq", 0);
        String contentString = jsonObject.getString("content");
        jsonContent = (JSONObject) new JSONTokener(contentString).nextValue();
        boardId = jsonContent.optString("boardId");
        // A missing, empty or literal "null" board id collapses to "0", the same default a new
        // record has.
        if (TextUtils.isEmpty(boardId) || "null".equals(boardId)) {
            boardId = "0";
        }
    }

    public static long getReportSeq() {
        return SequenceIds.nextSeq();
    }

    public DataBase buildFromShape(BaseShape shape) {
        return this;
    }

    public JSONObject buildJsonData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("type", type);
        data.put("seq", seq);
        data.put("boardId", boardId);
        JSONObject contentData = new JSONObject();
        contentData.put("boardId", boardId);
        data.put("content", contentData);
        return data;
    }

    public List<MotionEvent> convertToMotionEvent() {
        return null;
    }

    public String getBoardId() {
        return boardId;
    }

    public String getContent() {
        return content;
    }

    public long getSeq() {
        return seq;
    }

    public int getType() {
        return type;
    }

    public DataBase setBoardId(String boardId) {
        this.boardId = boardId;
        return this;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    /**
     * Moves the low byte to the top and shifts the rest down by 8 bits, so 0x11223344 becomes
     * 0x44112233. transToJsonColor reverses this and turns 0x44112233 back into 0x11223344.
     */
    public int transToAndroidColor(int color) {
        color = (color & 0xFF) << 24 | (color >>> 8);
        return color;
    }

    public int transToJsonColor(int color) {
        color = (color << 8) | (color >> 24 & 0xFF);
        return color;
    }
}
