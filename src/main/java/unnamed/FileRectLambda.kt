package unnamed

import androidx.compose.ui.geometry.Rect

// 将区域变化以 Page.FILE 转发给 onRectChanged
fun onFileRectChange(onRectChanged: (Page, Rect) -> Unit): (Rect) -> Unit = { rect ->
    onRectChanged(Page.FILE, rect)
}
