package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose;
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
        // Any type outside 11 and 12 falls to default, which treats target as the BoardController;
        // the render-timeout case (10) is in DispatchRunnableOtherCases.java, out of the build.
        switch(type)
        {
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
            case 12: ((kotlin.jvm.functions.Function0<?>) ((State<?>) target).getValue()).invoke(); break;
            default:
            {
                BoardController board=(BoardController) target;
                // The whole reset happens under the board's layer lock, so code holding the same lock
                // never sees a half-reset board.
                synchronized(board.layerLock)
                {
                    // A null token removes every pending callback and message, so no queued work
                    // touches the layers released below.
                    board.workerHandler.removeCallbacksAndMessages(null);
                    // start again with a single empty board
                    BoardIndex boards=board.boardIndex;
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
                    for(Map.Entry<String,BoardState> entry : board.boards.entrySet())
                    {
                        BoardState value=entry.getValue();
                        if(value==null)
                            continue;
                        value.release();
                    }
                    board.boards.clear();
                    BoardState active=board.currentBoard;
                    // The field is nulled after release so the layer is not released a second
                    // time.
                    if(active!=null)
                    {
                        active.release();
                        board.currentBoard=null;
                    }
                }
                break;
            }
        }
    }
}
