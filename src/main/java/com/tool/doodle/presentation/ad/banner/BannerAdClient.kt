/*
 * Holds an express ad along with weak references to its activity, container and callbacks, and
 * releases them all when the observed lifecycle reaches destroy. onDestroy runs destroyAd first,
 * then unregisters itself and drops the activity reference, so the ad is released even if removing
 * the observer fails. Each teardown call sits in its own try block, so a failure in one step does
 * not skip the later ones.
 */
package com.tool.doodle.presentation.ad.banner

import android.app.Activity
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import java.lang.ref.WeakReference
import unnamed.ActionCallbacks

/**
 * 穿山甲 Banner 广告客户端，实现 [DefaultLifecycleObserver]。
 *
 * 在生命周期销毁时释放广告实例、清空广告容器并移除自身观察者。
 */
class BannerAdClient : DefaultLifecycleObserver {

    
    // ==================== 状态变量 ====================
    
    /** 穿山甲广告 SDK 实例 */
    internal var expressAd: TTNativeExpressAd? = null
    
    /** Activity 弱引用 */
    internal var activityRef: WeakReference<Activity>? = null

    /** 持有的 ComponentActivity 引用 */
    internal var activity: ComponentActivity? = null

    /** 是否已注册生命周期观察者 */
    internal var observerRegistered = false

    /** 广告容器弱引用 */
    internal var containerRef: WeakReference<ViewGroup>? = null

    /** 广告回调弱引用 */
    internal var callbackRef: WeakReference<ActionCallbacks>? = null

    // ==================== DefaultLifecycleObserver 实现 ====================

    /**
     * 销毁广告实例，释放 SDK 资源并解绑 View。
     *
     * 由 [onDestroy] 调用。异常均被忽略，保证后续清理继续执行。
     */
    fun destroyAd() {
        // Nothing happens here when no ad is held; when one is held, its listener is detached
        // before destroy is called on it.
        expressAd?.let { ad ->
            // 移除交互监听器
            try {
                ad.setExpressInteractionListener(null)
            } catch (e: Exception) {
                // 忽略异常
            }
            // 解绑广告 View
            try {
                ad.destroy()
            } catch (e: Exception) {
                // 忽略异常
            }
        }
        // 移除容器中的所有广告 View
        try {
            // The container is read through its weak reference, so this step is skipped if the
            // container has already been collected.
            containerRef?.get()?.removeAllViews()
        } catch (e: Exception) {
            // 忽略异常
        }
        // 清除弱引用
        activityRef?.clear()
        // Each reference is cleared and then set to null, along with expressAd below, so a second
        // call to destroyAd finds nothing left to release.
        activityRef = null
        containerRef?.clear()
        containerRef = null
        callbackRef?.clear()
        callbackRef = null
        // 清空广告实例引用
        expressAd = null
    }

    /**
     * 生命周期销毁时释放资源。
     *
     * 触发 [destroyAd] 并移除观察者。
     */
    override fun onDestroy(owner: LifecycleOwner) {
        destroyAd()
        // 移除生命周期观察者
        try {
            // If removeObserver throws, observerRegistered and activity keep their old values,
            // because both are set after it inside the same try.
            owner.lifecycle.removeObserver(this)
            observerRegistered = false
            activity = null
        } catch (e: Exception) {
            // 忽略异常
        }
    }

}
