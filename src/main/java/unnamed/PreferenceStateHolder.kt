/*
 * Holds four StateFlows that mirror values read through ServiceLocator: grid visibility and grid
 * size from storage, online status in secondFlag, and notification enablement in thirdFlag.
 * Nothing updates on its own, and the flows change only when a sync method runs. initialize must
 * be called first, otherwise checkNotNull in each sync method throws IllegalStateException. A
 * lookup or read that throws leaves the flows at their earlier values, which start at false, 5,
 * false and true.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 响应式偏好设置管理器
 * 提供StateFlow接口监听偏好设置变化
 */
object PreferenceStateHolder {

    // Application Context for accessing AppContainer
    @SuppressLint("StaticFieldLeak") // Uses Application context, safe
    private var appContext: Context? = null

    /**
     * 初始化上下文
     */
    fun initialize(context: Context) {
        // Keeping only the application context means an Activity passed in is not retained by this
        // singleton.
        appContext = context.applicationContext
    }

    // 第一个偏好设置状态
    private val _gridVisible = MutableStateFlow(false)
    val gridVisibleFlow: StateFlow<Boolean> = _gridVisible.asStateFlow()

    // 第二个偏好设置状态
    private val _intValue = MutableStateFlow(5)
    val intValueFlow: StateFlow<Int> = _intValue.asStateFlow()

    // 第三个偏好设置状态
    private val _secondFlag = MutableStateFlow(false)
    val secondFlag: StateFlow<Boolean> = _secondFlag.asStateFlow()
    // 第四个偏好设置状态
    private val _thirdFlag = MutableStateFlow(true)
    val thirdFlag: StateFlow<Boolean> = _thirdFlag.asStateFlow()

    val syncHandler = PreferenceSyncHandler()

    /**
     * 应用通知权限状态
     */
    fun syncFirstFlag() {
        val ctx = checkNotNull(appContext) {
            "ReactivePreferencesManager not initialized. Call initialize() first."
        }
        try {
            val container = ServiceLocator.getInstance(ctx)
            val currentState = container.notifications.isEnabled()
            // The flow is written only when the value differs, so collectors see a change only on
            // a real transition, for example from true to false after notifications are turned
            // off.
            if (_thirdFlag.value != currentState) {
                _thirdFlag.value = currentState
            }
        } catch (e: Exception) {
            // 如果AppContainer还未初始化，忽略
            return
        }

    }

    fun syncSecondFlag() {
        val ctx = checkNotNull(appContext) {
            "ReactivePreferencesManager not initialized. Call initialize() first."
        }
        try {
            val container = ServiceLocator.getInstance(ctx)
            val currentState = container.network.isOnline()
            if (_secondFlag.value != currentState) {
                _secondFlag.value = currentState
            }
        } catch (e: Exception) {
            // 如果AppContainer还未初始化，忽略
            return
        }
    }
    /**
     * 手动同步偏好设置值到StateFlow
     * 在偏好设置发生变化后调用此方法更新响应式状态
     * 
     * 此方法通过AppContainer获取PreferencesRepository实例来读取偏好设置
     * 必须在initialize()之后调用，以确保AppContainer已初始化
     */
    fun syncPreferenceValues() {
        val ctx = checkNotNull(appContext) {
            "ReactivePreferencesManager not initialized. Call initialize() first."
        }
        
        // A failed container lookup returns early here. Read failures are caught separately below,
        // so the two cases stay apart.
        val container = try {
            ServiceLocator.getInstance(ctx)
        } catch (e: Exception) {
            // 如果AppContainer还未初始化，无法同步
            // 可能在应用启动的早期阶段调用
            return
        }
        
        val repo = container.storage


        // Both values are read before either flow is written, so if getGridSize throws,
        // gridVisible also keeps its old value and no partial update occurs.
        try {
            val dsv1 = repo.isGridVisible()
            val dsv2 = repo.getGridSize()

            // 同步dataStoreFlag值
            if (_gridVisible.value != dsv1) {
                _gridVisible.value = dsv1
            }
            if (_intValue.value != dsv2) {
                _intValue.value = dsv2
            }
        } catch (e: Exception) {
            // 同步异常时，不更新状态，保持当前值
        }

    }
}
