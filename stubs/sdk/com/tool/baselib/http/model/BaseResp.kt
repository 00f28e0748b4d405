// Stand-in for the maker's base library (com.tool.baselib), which no registry serves: the response envelope of every API call.
package com.tool.baselib.http.model

import com.google.gson.annotations.SerializedName

/** {"success": .., "result": .., "time": server time in seconds, "error": message when not successful}. */
class BaseResp<T> {
    @SerializedName("success")
    var isSuccess: Boolean = false
    var result: T? = null
    var time: Long = 0L
    var error: String? = null
}
