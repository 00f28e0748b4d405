package unnamed

/**
 * The drawing tools. PEN and ERASER are the toolbar's choices; PATH and PATH_ERASER are the
 * engine's stroke kinds, and BoardState picks the stroke by ordinal (1 pen path, 2 path eraser).
 */
enum class ToolType { PEN, PATH, PATH_ERASER, ERASER }
