package unnamed

/** Loads a board file from disk (an auto-save) onto the board; the board posts DoodleEvent 73 when done. */
class DoodleLoader private constructor() {

    fun loadFile(path: String) = BoardController.getInstance().openSourceFile(path)

    companion object {
        private val instance = DoodleLoader()

        @JvmStatic
        fun getInstance(): DoodleLoader = instance
    }
}
