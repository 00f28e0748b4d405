package unnamed

// 返回将 PenState 的当前工具替换为 tool 的更新函数
fun updateCurrentTool(tool: DrawTool): (PenState) -> PenState = {
    it.copy(currentTool = tool)
}
