package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose;
import com.tool.doodlesdk.R;
import com.tool.doodlesdk.bean.BoardInfo;

import java.util.Map;

/**
 * Runs one fixed action chosen by type on target. The type code decides how target is cast, so a
 * code paired with the wrong target type throws ClassCastException when the action runs.
 */
public final class DispatchRunnable implements Runnable
{
    final public int type;
    final public Object target;

    public DispatchRunnable(Object target, int type)
    {
        this.type=type;
        this.target=target;
    }

    @Override
    public final void run()
    {
        // Any type outside 10 to 12 falls to default, which treats target as a DoodleBoard.
        switch(type)
        {
            case 10: ((RenderSession) target).setResult(RenderStatus.FAILED,RenderError.TIMEOUT,"render timeout"); break;
            case 11:
            {
                DoodleHomeActivityCompose activity=(DoodleHomeActivityCompose) target;
                MutableState<Integer> count=activity.countState;
                // Before the Compose state exists, completions are counted in
                // pendingCount instead of being lost.
                if(count!=null)
                    count.setValue(((Number) count.getValue()).intValue()+1);
                else
                    activity.pendingCount++;
                break;
            }
            // The callback is read from the State when this runs, so the latest stored callback is
            // the one invoked.
            case 12: ((UnitCallback) ((State) target).getValue()).invoke(); break;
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
