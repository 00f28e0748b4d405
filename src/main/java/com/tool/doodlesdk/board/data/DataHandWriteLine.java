/*
 * Stores one stroke: its style (color, width, scale, offsets, hidden, eraser, sharp mode, tool id)
 * and an ordered list of integer points, each with its own sequence number. A stroke is filled
 * from saved JSON or from a Path or SharpPath shape, written out with buildJsonData, and replayed
 * by convertToMotionEvent as a draw, move, remove chain. The record's seq comes from the first
 * point when read from JSON, and from a fresh report sequence when built from a shape.
 */
package com.tool.doodlesdk.board.data;

import com.tool.doodlesdk.board.shapes.BaseShape;
import com.tool.doodlesdk.board.shapes.Path;
import com.tool.doodlesdk.board.shapes.Point;
import com.tool.doodlesdk.board.shapes.SharpPath;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DrawEvent;
import unnamed.MotionEvent;
import unnamed.MoveEvent;
import unnamed.RemoveEvent;

public class DataHandWriteLine extends DataBase {
    private int color;
    private int width;
    private float scale;
    private int xOffset, yOffset;
    private boolean hidden;
    private boolean isEraser;
    private int sharpMode;
    private String toolId;

    /**
     * Kept in drawing order; convertToMotionEvent uses the first and last entries to open and
     * close the stroke.
     */
    private List<DataPoint> points = new LinkedList<>();

    public DataHandWriteLine() {
        this(0);
    }

    public DataHandWriteLine(int type) {
        super();
        this.type = type;
    }

    /**
     * color, width, hidden, isEraser, xOffset, yOffset and points are required and throw
     * JSONException when absent. scale becomes NaN when absent, sharpMode becomes 0, and toolId
     * falls back to what resolveDefaultToolId picks.
     */
    public DataHandWriteLine(int type, JSONObject jsonObject) throws JSONException {
        super(type, jsonObject);
        // Saved colors hold in their lowest byte what Android keeps in its top alpha byte;
        // transToAndroidColor moves it up.
        color = transToAndroidColor(jsonContent.getInt("color"));
        width = jsonContent.getInt("width");
        scale = (float) jsonContent.optDouble("scale");
        int b = jsonContent.getInt("hidden");
        hidden = b == 1;
        isEraser = 1 == jsonContent.getInt("isEraser");
        sharpMode = jsonContent.optInt("sharpMode");
        xOffset = jsonContent.getInt("xOffset");
        yOffset = jsonContent.getInt("yOffset");
        toolId = jsonContent.optString("toolId", resolveDefaultToolId(isEraser, sharpMode));
        JSONArray jArr = jsonContent.getJSONArray("points");
        for (int i = 0; i < jArr.length(); i++) {
            JSONObject tempObj = jArr.getJSONObject(i);
            DataBase data = new DataPoint().buildFromJson(tempObj);
            points.add((DataPoint) data);
            // The record takes the first point's seq, replacing the value the superclass read from
            // the outer object.
            if (i == 0) {
                seq = data.getSeq();
            }
        }
    }

    /**
     * The eraser flag wins over sharpMode; sharpMode 0 maps to the ballpoint id and any other
     * value to the path id.
     */
    private String resolveDefaultToolId(boolean isEraser, int sharpMode) {
        if (isEraser) {
            return "eraser-path";
        }
        if (sharpMode == 0) {
            return "pen-ballpoint";
        }
        return "pen-path";
    }

    /**
     * Both branches copy the same fields. Width and offsets are truncated to int, so a paint size
     * of 3.7 is stored as 3, and hidden is reset to false. Any other shape type returns this
     * unchanged.
     */
    @Override
    public DataBase buildFromShape(BaseShape shape) {
        if (shape instanceof Path) {
            Path path = (Path) shape;
            points.clear();
            // Each rebuild takes a new sequence from getReportSeq and does not reuse the shape's
            // own.
            seq = getReportSeq();
            color = path.getPaintColor();
            scale = path.getScale();
            width = (int) path.getPaintSize();
            hidden = false;
            isEraser = path.isEraser();
            sharpMode = path.getSharpVersion();
            xOffset = (int) path.getXOffset();
            yOffset = (int) path.getYOffset();
            toolId = path.getToolId();
            if (toolId == null) {
                toolId = resolveDefaultToolId(path.isEraser(), path.getSharpVersion());
            }
            // Coordinates are truncated to int. The first entry takes the path's shape sequence in
            // place of its point's own sequence.
            for (BaseShape item : path.getPoints()) {
                Point tempPoint = (Point) item;
                int tempX = (int) tempPoint.getStartX();
                int tempY = (int) tempPoint.getStartY();
                if (points.size() == 0) {   //第一个点
                    points.add(new DataPoint(path.getShapeSequence(), tempX, tempY));
                } else {
                    points.add(new DataPoint(item.getShapeSequence(), tempX, tempY));
                }
            }
            return this;
        } else if (shape instanceof SharpPath) {
            SharpPath path = (SharpPath) shape;
            points.clear();
            seq = getReportSeq();
            color = path.getPaintColor();
            scale = path.getScale();
            width = (int) path.getPaintSize();
            hidden = false;
            isEraser = path.isEraser();
            sharpMode = path.getSharpVersion();
            xOffset = (int) path.getXOffset();
            yOffset = (int) path.getYOffset();
            toolId = path.getToolId();
            if (toolId == null) {
                toolId = resolveDefaultToolId(path.isEraser(), path.getSharpVersion());
            }
            for (BaseShape item : path.getPoints()) {
                Point tempPoint = (Point) item;
                int tempX = (int) tempPoint.getStartX();
                int tempY = (int) tempPoint.getStartY();
                if (points.size() == 0) {   //第一个点
                    points.add(new DataPoint(path.getShapeSequence(), tempX, tempY));
                } else {
                    points.add(new DataPoint(item.getShapeSequence(), tempX, tempY));
                }
            }
        }
        return this;
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject data = super.buildJsonData();
        // The superclass already made the content object with boardId; the stroke fields are added
        // to it, with the color turned back to the saved byte order and the booleans written as 1
        // or 0.
        JSONObject contendData = data.getJSONObject("content");
        contendData.put("color", transToJsonColor(color));
        contendData.put("width", width);
        contendData.put("scale", scale);
        contendData.put("hidden", hidden ? 1 : 0);
        contendData.put("isEraser", isEraser ? 1 : 0);
        contendData.put("sharpMode", sharpMode);
        contendData.put("xOffset", xOffset);
        contendData.put("yOffset", yOffset);
        contendData.put("toolId", toolId);
        JSONArray pointArr = new JSONArray();
        for (DataPoint point : points) {
            JSONObject temp = point.buildJsonData();
            pointArr.put(temp);
        }
        contendData.put("points", pointArr);
        // Side effect: content holds the serialized text only after this method has run.
        this.content = contendData.toString();
        return data;
    }

    @Override
    public List<MotionEvent> convertToMotionEvent() {
        // With three points this gives a DrawEvent carrying the stroke style, then a MoveEvent,
        // then a RemoveEvent, and the last two name the first point's seq as downSeq. One point
        // gives only the DrawEvent, since i == 0 is tested first; two points give Draw then
        // Remove; no points give an empty list.
        List<MotionEvent> motionEvents = new LinkedList<>();
        int size = points.size();
        long downSeq = 0;
        for (int i = 0; i < size; i++) {
            DataPoint point = points.get(i);
            MotionEvent event;
            if (i == 0) {
                downSeq = point.getSeq();
                DrawEvent startEvent = new DrawEvent(point.getSeq(), point.x, point.y, getScale(), getColor(), getWidth(), isEraser, xOffset, yOffset);
                startEvent.drawable = !isHidden();
                startEvent.shapeClass = sharpMode;
                startEvent.toolId = toolId;
                event = startEvent;
            } else if (size - 1 == i) {
                RemoveEvent endEvent = new RemoveEvent(point.getSeq(), downSeq, point.x, point.y);
                endEvent.finished = isEraser;
                event = endEvent;
            } else {
                MoveEvent midEvent = new MoveEvent(point.getSeq(), downSeq, point.x, point.y);
                midEvent.finished = isEraser;
                event = midEvent;
            }
            motionEvents.add(event);
        }
        return motionEvents;
    }

    public int getColor() {
        return color;
    }

    public float getScale() {
        return scale;
    }

    public String getToolId() {
        return toolId;
    }

    public int getWidth() {
        return width;
    }

    public boolean isEraser() {
        return isEraser;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public String toString() {
        return "DataHandWriteLine{" +
                "color=" + color +
                ", width=" + width +
                ", scale=" + scale +
                ", xOffset=" + xOffset +
                ", yOffset=" + yOffset +
                ", hidden=" + hidden +
                ", isEraser=" + isEraser +
                ", sharpMode=" + sharpMode +
                ", toolId='" + toolId + '\'' +
                '}';
    }
}
