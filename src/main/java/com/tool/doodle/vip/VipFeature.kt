/*
 * Lists the VIP-only features, each with a name and a description. Every entry sets requiresVip to
 * true explicitly, and featureName is the text inserted into the upsell sheet's message.
 */
package com.tool.doodle.vip

// 定义不同的VIP专属功能
enum class VipFeature(val featureName: String, val description: String, val requiresVip: Boolean = true) {
    MULTI_PAGE("多画板", "创建和管理多个画板", requiresVip = true),
    SAVE_WITHOUT_BACKGROUND("无背景保存", "保存时去除背景，仅保留笔迹", requiresVip = true),
    SHOW_CONTROL_PANEL("显示控制面板", "显示缩放、旋转等控制面板", requiresVip = true),
    AUTO_HIDE_TOOLBAR("自动隐藏工具栏", "绘制时自动隐藏工具栏", requiresVip = true),
    MULTI_COLOR_BRUSH("画笔多颜色", "支持更多画笔颜色选择", requiresVip = true),
    OVERLAY_MODE("批注模式", "启用悬浮批注模式，在任意应用上批注", requiresVip = true),
    IMPORT_IMAGE("导入图片", "导入图片并在图片上进行批注讲解", requiresVip = true);

    companion object
}
