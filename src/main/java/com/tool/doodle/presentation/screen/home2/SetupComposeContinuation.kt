/*
 * Builds or reconnects the home screen's dependencies on a view model, then runs startup checks.
 * The first run, or a run after the loader is lost, creates the loader and captures the initial
 * layout. It then wires the store, bridge, theme coordinator, effect dispatcher and overlay
 * manager in order and keeps each on the view model. Later runs only reattach the loader and
 * restart the overlay manager. Both paths then handle the privacy prompt, the intent, any pending
 * import and membership before marking setup done.
 */
package com.tool.doodle.presentation.screen.home2

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.tool.doodle.annotation.overlay.runtime.OverlayConnectionManager
import com.tool.doodle.presentation.screen.home2.state.ApplyPreset
import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import com.tool.doodle.presentation.screen.home2.state.FileLoadTimeoutListener
import kotlinx.coroutines.launch
import com.tool.doodle.presentation.screen.home2.state.importProgressClearCoroutine
import org.greenrobot.eventbus.EventBus
import unnamed.DoodleHomeStateBridge
import unnamed.DoodleHomeStore
import unnamed.EditorAction
import unnamed.EffectDispatcher
import unnamed.EventRegistration
import unnamed.HomeDependencyFactory
import unnamed.HomeEventForwarder
import unnamed.LayoutCapture
import unnamed.MainScreenEvent
import unnamed.MembershipSyncManager
import unnamed.PreferenceReader
import unnamed.ThemeSyncCoordinator
import unnamed.ToolbarColors3
import unnamed.UserSession
import unnamed.createEffectDispatcher

object SetupComposeContinuation {

    suspend operator fun invoke(
        viewModel: DoodleHomeViewModelV3,
        composeRef: DoodleHomeActivityCompose,
        intent: Intent?,
        hasSetup: MutableState<Boolean>
    ) {
        // 检查依赖是否已加载
        val needsReload = !viewModel.initialized || viewModel.loader == null
        // Rebuild when setup never finished or the loader was cleared, as the catch below does on
        // failure; a finished setup takes the reattach branch instead.
        if (needsReload) {
            // 由 store 的计时任务读取，CoreEvents 创建后赋值
            var coreEvents: EffectDispatcher? = null
            try {
                // 创建依赖加载器
                val loader = HomeDependencyFactory(
                    activity = composeRef,
                    scope = viewModel.viewModelScope,
                    viewModel = viewModel,
                ).createDependencies()
                viewModel.loader = loader

                // 使用 LayoutCapture 生成初始状态
                val pipeline =
                    LayoutCapture(dependencies = loader)
                val result = pipeline.capture()

                // ✅ 创建 Store
                viewModel.uiStateHolder.value = result.uiState
                // saveProvider reads coreEvents only when called, so the store must not call it
                // before the dispatcher is assigned below, or the non-null assertion throws.
                val store = DoodleHomeStore(
                    scope = viewModel.viewModelScope,
                    stateFlow = viewModel.uiStateHolder,
                    thumbnailTriggerFlow = viewModel.counterFlow,
                    reducers = ToolbarColors3.createPalette(),
                    saveProvider = { coreEvents!! }
                )
                // This must be assigned before the theme coordinator is built, because the
                // coordinator takes viewModel.store as its event sink.
                viewModel.store = store

                // 创建 StateBridge
                val stateBridge = DoodleHomeStateBridge(
                    store = store,
                    scope = viewModel.viewModelScope,
                    host = loader,
                )
                viewModel.bridge = stateBridge
                loader.boardManager.overlay.session = stateBridge

                // 创建 ThemeSyncCoordinator
                val jobTracker = ThemeSyncCoordinator(
                    scope = viewModel.viewModelScope,
                    eventSink = viewModel.store,
                    boardProvider = { loader.boardManager.drawing }
                )
                viewModel.jobTracker = jobTracker

                // ✅ 创建 CoreEvents
                coreEvents = createEffectDispatcher(
                    scope = viewModel.viewModelScope,
                    businessContainer = loader.boardManager,
                    statePersistence = loader.configManager,
                    stateHolder = stateBridge,
                    sideEffect = viewModel.store,
                    themeManager = jobTracker,
                    applicationContext = loader.activityHolder.context
                )
                // The dispatcher is kept on the view model so that the catch block can clear it if
                // a later step throws.
                viewModel.fileStore = coreEvents

                // 创建 OverlayConnectionManager
                val overlayManager = OverlayConnectionManager(
                    context = loader.activityHolder.context,
                    viewModel = HomeEventForwarder(viewModel)
                )
                overlayManager.start()
                viewModel.overlayManager = overlayManager
                viewModel.resource = loader.firstLaunchChecker

                // 处理 attach
                loader.attach(composeRef)

                // ✅ 应用初始布局（通过 Store 事件）
                viewModel.store.dispatch(
                    ApplyPreset(
                        preset = result.preset,
                        origin = HomeEvent.TriggerStage.Initialization,
                        persist = false
                    )
                )
                // The preset above is applied as an initialization event with persist false. The
                // pen and eraser side effects follow it, and when both flags are true both are
                // dispatched, pen first.
                if (result.flag) {
                    viewModel.store.dispatchSideEffect(EditorAction.ToolAction.SelectPenTool)
                }
                if (loader.privacyPolicyAgreed) {
                    viewModel.store.dispatchSideEffect(EditorAction.ToolAction.SelectEraserTool)
                }

                // ✅ 注册会员同步监听
                val registration = EventRegistration(
                    store = viewModel.store
                )
                // The flag keeps the object from being registered twice with the default EventBus,
                // which throws on a duplicate registration.
                if (!registration.registered) {
                    EventBus.getDefault().register(registration)
                    registration.registered = true
                }
                viewModel.registration = registration

                // Both jobs run at the same time in viewModelScope, so they do not block the rest
                // of setup and they end when the view model is cleared.
                viewModel.viewModelScope.launch {
                    viewModel.importProgressClearCoroutine()
                }
                viewModel.viewModelScope.launch {
                    FileLoadTimeoutListener(viewModel).run()
                }
                // This is set only after all wiring succeeds, and the three screen events follow
                // it in created, initialized, reset order.
                viewModel.initialized = true

                viewModel.store.dispatch(HomeEvent.ScreenEvent.ScreenCreated)
                viewModel.store.dispatch(HomeEvent.Screen.Initialized)
                viewModel.store.dispatch(HomeEvent.TriggerAction.Reset)

            } catch (e: Exception) {
                // ✅ 异常安全：清理可能创建的对象
                viewModel.fileStore = null
                viewModel.loader?.detach()
                viewModel.loader = null
                viewModel.resource = null
                viewModel.initialized = false
                throw e
            }
        } else {
            // 重新连接现有的 loader
            viewModel.loader?.attach(composeRef)
            // needsReload was false here, so the loader was non-null at the check above.
            viewModel.resource = viewModel.loader!!.firstLaunchChecker
            viewModel.overlayManager?.start()
        }
        // ======判断是否需要协议同意================================
        val agreed = PreferenceReader[composeRef, "sp_key_agree_privacy_policy", false] as Boolean
        if (!agreed) {
            viewModel.onEvent(HomeEvent.ScreenEvent.ShowPrivacyDialog)
        } else {
            viewModel.onEvent(MainScreenEvent)
        }
        // ====== 处理外部传入的打开的文件 ======
        composeRef.handleIncomingIntent(intent)
        // ====== 处理待导入文件 ======
        composeRef.pendingImport?.let { data ->
            composeRef.viewModel?.let { homeViewModel ->
                homeViewModel.onEvent(
                    HomeEvent.FileEvent.ImportCubeFile(
                        path = data.path,
                        displayName = data.displayName
                    )
                )
                // The import is cleared only after it is dispatched; if the activity has no view
                // model yet, it stays pending.
                composeRef.pendingImport = null
            }
        }
        // ====== 初始同步当前会员缓存（若已有用户信息，立即检查一次） ======
        if (UserSession.getInstance().isLoggedIn()) {
            MembershipSyncManager.getInstance(composeRef).checkCachedMembership(null)
        }
        // This is reached only when no step above threw.
        hasSetup.value = true
    }
}
