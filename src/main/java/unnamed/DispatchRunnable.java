package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose;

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
        // Types 11 and 12 act here; the render-timeout (10) and board-reset (default) cases are in
        // DispatchRunnableOtherCases.java, out of the build.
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
        }
    }
}
