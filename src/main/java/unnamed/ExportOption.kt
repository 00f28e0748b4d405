package unnamed

/**
 * 导出选项枚举
 */
enum class ExportOption(val label: String) {
    /**
     * label holds the text for each option.
     */
    SYSTEM_SHARE("分享"), // 系统分享
    SAVE_TO_GALLERY("保存图库") // 保存到图库
}
