package unnamed;

import com.tool.doodlesdk.R;

/**
 * The lines of DispatchRunnable whose targets exist nowhere in this program (RenderSession, RenderStatus,
 * RenderError, and the board reset's BrushConfig), moved out of it so that its other cases build: this file
 * stays out of the build (build-excluded.txt). The rest of the board reset stands in DispatchRunnable.
 */
final class DispatchRunnableOtherCases {
    static void run(int type, Object target) {
        switch(type)
        {
            case 10: ((RenderSession) target).setResult(RenderStatus.FAILED,RenderError.TIMEOUT,"render timeout"); break;
            default:
            {
                DoodleBoard board=(DoodleBoard) target;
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
                break;
            }
        }
    }
}
