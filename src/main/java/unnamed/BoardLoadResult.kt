package unnamed

object BoardLoader {

    /**
     * 画板加载结果
     */
    sealed class BoardLoadResult {
        /**
         * Success carries two separate flags; Failure carries only a text reason.
         */
        data class Success(val hasBoardList: Boolean, val hasBoards: Boolean) : BoardLoadResult()
        data class Failure(val reason: String) : BoardLoadResult()
    }
}
