/*
 * Pushes pen and eraser settings into the board controller's session and tool registry. Each apply
 * method switches the session's tool type between a nestingLevel increment and endUpdate. It then
 * fetches or creates the ItemState under a resource key, writes the style into it, re-adds it and
 * selects it. Pen styling also copies color and size into the session and its current tool.
 */
package unnamed

object StrokeStyleHelper {

    private fun getDoodleManager(): BoardController = BoardController.getInstance()
    private fun getConfig(): BoardSession = getDoodleManager().settings
    /**
     * Runs initTools on every access before returning the registry.
     */
    private fun getToolStateRepository(): ToolStateStore {
        val manager = getDoodleManager()
        manager.initTools()
        return manager.toolRegistry
    }

    fun applyPathStyle(penState: PenState) {
        val penType = penState.currentPenType
        val config = penState.currentPenConfig

        val colorArgb = config.color
        val alpha8 = config.alpha
        val size8 = config.size.toInt()
        val resKey = penType.resourceKey

        // A zero color becomes -0x1 (all bits set) before packing.
        val strokeColor = if (colorArgb == 0) -0x1 else colorArgb
        val colorRgb24 = strokeColor and 0x00FFFFFF
        // Example: alpha 0x80 with color 0xFF112233 gives 0x80112233, because the config alpha
        // replaces the color's own alpha byte.
        val packedColor = (alpha8 shl 24) or colorRgb24

        // Raising nestingLevel is paired with endUpdate in finally, so the depth is restored even
        // if setToolType throws.
        getConfig().nestingLevel++
        try {
            getConfig().setToolType(ToolType.PATH)
        } finally {
            getConfig().endUpdate()
        }

        getToolStateRepository().ensureTool(resKey)
        val item = getToolStateRepository().getTool(resKey)
            ?: ItemState(resKey)

        item.mode = packedColor
        item.flags = size8
        item.enabled = penType.pressureSensitive
        item.index = if (penType.pressureSensitive) 2 else 0
        getToolStateRepository().addTool(item)
        getToolStateRepository().select(resKey)

        // Mirror the style in the session and, when a tool is active, in its selected tool
        val session = getConfig()
        session.mode = packedColor
        // Each current-tool write is guarded by hasTools, and getCurrentTool may still return
        // null.
        if (session.hasTools()) {
            session.toolStore.getCurrentTool()?.mode = packedColor
        }
        session.size = size8
        if (session.hasTools()) {
            session.toolStore.getCurrentTool()?.flags = size8
        }
        session.enabled = penType.pressureSensitive
        session.size = size8
        if (session.hasTools()) {
            val toolStore = session.toolStore
            // The current tool's index comes from the session's sharpness, while the registry item
            // got 2 or 0 above.
            val toolIndex = session.sharpness
            toolStore.getCurrentTool()?.let { tool ->
                tool.enabled = penType.pressureSensitive
                tool.index = toolIndex
            }
            session.toolStore.getCurrentTool()?.flags = size8
        }

        // Makes sure the tools are initialized
        getToolStateRepository()
    }

    fun applyEraserSize(size: TextSize) {
        val density = getDoodleManager().getContext()
            .getResources()
            .getDisplayMetrics()
            .density
        val rawRadius = size.sizeDp * density
        // Example: 4 dp at density 2.75 gives radius 11.0 and diameter 22, while 0.3 dp at density
        // 2 gives 0.6, which is raised to 1.0 and yields diameter 2.
        val eraserRadius = if (rawRadius < 1.0f) 1.0f else rawRadius
        val eraserDiameterPx8 = ((2.0f * eraserRadius).toInt()).let { if (it < 1) 1 else it }

        val resKey = "eraser-path"
        getToolStateRepository().ensureTool(resKey)
        val item = getToolStateRepository().getTool(resKey)
            ?: ItemState(resKey)

        // Priority and flags both carry the integer diameter, while the session gets the float
        // radius.
        item.priority = eraserDiameterPx8
        item.flags = eraserDiameterPx8
        getToolStateRepository().addTool(item)
        getToolStateRepository().select(resKey)

        // Same depth and endUpdate pairing as for the pen, covering both setter calls.
        getConfig().nestingLevel++
        try {
            getConfig().setBrushSize(eraserRadius)
            getConfig().setToolType(ToolType.PATH_ERASER)
        } finally {
            getConfig().endUpdate()
        }
    }
}
