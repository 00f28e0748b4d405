/*
 * Suspend job that posts a clear of BoardController's boards to its worker handler and logs it;
 * the Int it returns is Log.d's result.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope

class ClearOverlayCacheJob : suspend (CoroutineScope) -> Int
    {

    public override suspend operator fun invoke(scope: CoroutineScope): Int
    {
        val res = BoardController.getInstance().run()
        {
            workerHandler.post { boards.clear() }
            Log.d("OverlayBusiness", "[悬浮模式] 已清空画板内存")
        }
        return res
    }
}
