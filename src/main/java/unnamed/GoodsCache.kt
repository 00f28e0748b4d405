/*
 * A single store for the whole process that keeps goods by id and is reached through getInstance.
 */
package unnamed

import com.tool.doodle.http.model.GoodsResp
import java.util.concurrent.ConcurrentHashMap

/** The goods last loaded from the server, by id. */
class GoodsCache private constructor() {
    private val goods = ConcurrentHashMap<String, GoodsResp>()

    fun put(item: GoodsResp) {
        // An item without an id is dropped, and a later item with the same id replaces the earlier
        // one.
        item.id?.let { goods[it] = item }
    }

    companion object {
        private val instance = GoodsCache()

        @JvmStatic
        fun getInstance(): GoodsCache = instance
    }
}
