package com.tool.doodle.annotation.overlay.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Service 专用的 Lifecycle Owner
 * 用于在 Service 中手动管理 Lifecycle 状态
 * 
 * 特性:
 * - 创建后状态为 CREATED
 * - 提供 SavedStateRegistryOwner 支持
 */
class ServiceLifecycleOwner : LifecycleOwner, SavedStateRegistryOwner {
    
    val lifecycleRegistry = LifecycleRegistry(this)
    private val savedStateController = SavedStateRegistryController.create(this)
    
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
    
    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateController.savedStateRegistry
    
    init {
        // 初始化 SavedStateController
        savedStateController.performAttach()
        // Attach and restore must both run while the lifecycle is still INITIALIZED, so they come
        // before ON_CREATE. Passing null means there is no earlier state to restore.
        savedStateController.performRestore(null)
        
        // 关键: 设置为 CREATED 而非 RESUMED
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }
    
}
