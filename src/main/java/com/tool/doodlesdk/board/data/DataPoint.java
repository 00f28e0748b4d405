/*
 * One sampled point of a stroke: integer x and y plus its own sequence number. Points built in
 * code get type -1 and an empty board id, and buildJsonData writes only seq, x and y.
 */
package com.tool.doodlesdk.board.data;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPoint extends DataBase {
    public int x, y;

    public DataPoint() {
    }

    public DataPoint(long seq, int x, int y) {
        super(-1, seq, "");
        this.x = x;
        this.y = y;
    }

    /**
     * seq, x and y are all required; a missing key throws JSONException.
     */
    public DataPoint buildFromJson(JSONObject jsonObject) throws JSONException {
        this.seq = jsonObject.getLong("seq");
        this.x = jsonObject.getInt("x");
        this.y = jsonObject.getInt("y");
        return this;
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("seq", seq);
        data.put("x", x);
        data.put("y", y);
        return data;
    }

    @Override
    public String toString() {
        return "DataPoint{" +
                "seq=" + seq +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}
