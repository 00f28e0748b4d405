/*
 * Gives access to a drawing canvas and to a viewport snapshot that may be null.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.annotation.Nullable;

import com.tool.doodlesdk.bean.ViewportState;

public interface BoardView {

    Canvas getDrawingCanvas();

    @Nullable
    ViewportState getLastViewportSnapshot();
}
