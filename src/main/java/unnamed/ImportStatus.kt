/*
 * Stages of a file import, each with its progress message for display.
 */
package unnamed

enum class ImportStatus(@JvmField val message: String) {
    IMPORT_FILE("文件导入中..."),
    IMPORT_SAVED("保存导入文件成功"),
    LOADING_CANVAS("加载面板中..."),
    LOADED("加载成功");
}
