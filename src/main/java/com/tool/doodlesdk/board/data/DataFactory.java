/*
 * Converts between board shapes and stroke records. convertJsonToPath always builds a
 * DataHandWriteLine, whatever the type. convertShapeToJson returns a filled DataHandWriteLine for
 * a Path or SharpPath, and null for null or any other shape.
 */
package com.tool.doodlesdk.board.data;

import androidx.annotation.Nullable;

import com.tool.doodlesdk.board.shapes.BaseShape;
import com.tool.doodlesdk.board.shapes.Path;
import com.tool.doodlesdk.board.shapes.SharpPath;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Brush2;
import unnamed.BrushRegistry;

public class DataFactory {
    public static DataBase convertJsonToPath(int type, JSONObject jsonObject) throws JSONException {
        return new DataHandWriteLine(type, jsonObject);
    }

    public static DataBase convertShapeToJson(BaseShape shape, @Nullable BrushRegistry toolRegistry) {
        if (shape == null) {
            return null;
        }

        DataHandWriteLine data = null;
        if (shape instanceof Path || shape instanceof SharpPath) {
            int type = resolveDataType(shape, toolRegistry);
            data = new DataHandWriteLine(type);
        }

        if (data != null) {
            data.buildFromShape(shape);
        }
        return data;
    }

    /**
     * A registered brush's order wins unless it equals HAND_WRITE_LINE; otherwise the eraser flag
     * picks ERASER_PATH (10) or HAND_WRITE_LINE (0). Example: a tool whose order is 2 gives 2, and
     * an unregistered eraser tool gives 10.
     */
    private static int resolveDataType(BaseShape shape, @Nullable BrushRegistry toolRegistry) {
        if (shape == null) {
            return DataType.HAND_WRITE_LINE;
        }
        String toolId = shape.getToolId();
        if (toolRegistry != null && toolId != null) {
            Brush2 toolInfo = toolRegistry.brushes.get(toolId);
            if (toolInfo != null && toolInfo.order != DataType.HAND_WRITE_LINE) {
                return toolInfo.order;
            }
        }
        return shape.isEraser() ? DataType.ERASER_PATH : DataType.HAND_WRITE_LINE;
    }
}
