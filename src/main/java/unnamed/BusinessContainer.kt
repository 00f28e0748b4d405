package unnamed

/**
 * 业务容器
 * 包含各个业务模块：
 * - drawing: 绘图管理
 * - file: 文件管理
 * - save: 保存管理
 * - user: 用户交互
 * - page: 页面管理
 * - permission: 权限管理
 * - image: 图像 SDK
 * - autoSave: 自动保存
 * - update: 更新管理
 * - overlay: 悬浮窗
 * - fileIdManager: 文件ID管理
 */
data class BusinessContainer(
    val drawing: PenStateApplier,                // 绘图管理
    val file: FileRepository,                    // 文件管理
    val save: SaveBusiness,                      // 保存管理
    val user: LocalFileLoader,                   // 用户交互
    val page: BoardPageController,               // 页面管理
    val permission: StoragePermissionRequester,  // 权限管理
    val image: SdkInitializer,                   // 图像 SDK
    val autoSave: AutoSaveBusiness,              // 自动保存
    val update: UpdateManager,                   // 更新管理
    val overlay: OverlayStarter,                 // 悬浮窗
    val fileIdManager: LongSlot,                 // 文件ID管理
) {
    /**
     * 需要生命周期守卫的组件列表
     */
    val guards: List<ActivityHook> = listOf(
        permission,
        overlay
    )
}
