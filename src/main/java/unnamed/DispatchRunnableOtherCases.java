package unnamed;

import com.tool.doodlesdk.R;
import com.tool.doodlesdk.bean.BoardInfo;

import java.util.Map;

/**
 * The cases of DispatchRunnable whose targets exist nowhere in this program (RenderSession, RenderStatus,
 * RenderError, DoodleBoard, BrushConfig, BoardList, DrawLayer), moved out of it so that its other cases build:
 * this file stays out of the build (build-excluded.txt).
 */
final class DispatchRunnableOtherCases {
    static void run(int type, Object target) {
        switch(type)
        {
            case 10: ((RenderSession) target).setResult(RenderStatus.FAILED,RenderError.TIMEOUT,"render timeout"); break;
            default:
            {
                DoodleBoard board=(DoodleBoard) target;
                // The whole reset happens under DoodleBoard.LOCK, so code holding the same lock
                // never sees a half-reset board.
                synchronized(DoodleBoard.LOCK)
                {
                    // A null token removes every pending callback and message, so no queued work
                    // touches the layers released below.
                    board.handler.removeCallbacksAndMessages(null);
                    // restore the default brush settings
                    BrushConfig brush=board.brushConfig;
                    brush.sizeRatio=0.048F;
                    brush.penType=2;
                    brush.shapeType=2;
                    brush.delayMillis=450;
                    brush.smoothEnabled=true;
                    brush.pressureEnabled=true;
                    brush.styleIndex=0;
                    brush.eraserMode=false;
                    // The touch size is twice the eraser size, cut to an int; for example, 24.5
                    // gives 49.
                    brush.eraserTouchSize=(int) (brush.eraserSize=ResourceUtils.getDimension(R.dimen.earse_size))*2;
                    brush.applySettings();
                    // start again with a single empty board
                    BoardList boards=board.boardList;
                    // Leaves exactly one board, with currentIndex pointing at it.
                    if(boards!=null)
                    {
                        boards.boards.clear();
                        boards.currentIndex=0;
                        BoardInfo info=new BoardInfo("0");
                        boards.boards.add(info);
                        boards.lastUpdateTime=0L;
                    }
                    // Null layers are skipped. The map is cleared only after the loop, because
                    // clearing it during iteration would throw ConcurrentModificationException.
                    for(Map.Entry<String,DrawLayer> entry : board.layers.entrySet())
                    {
                        DrawLayer value=entry.getValue();
                        if(value==null)
                            continue;
                        value.release();
                    }
                    board.layers.clear();
                    DrawLayer active=board.activeLayer;
                    // The field is nulled after release so the layer is not released a second
                    // time.
                    if(active!=null)
                    {
                        active.release();
                        board.activeLayer=null;
                    }
                }
                break;
            }
        }
    }
}
