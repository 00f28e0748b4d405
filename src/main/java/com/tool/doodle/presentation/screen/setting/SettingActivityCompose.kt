/*
 * Runs the settings screen as a Compose activity: inside the app theme wrapper it first applies
 * StatusBarEffect and then shows SettingActivityContent, passing this activity so the content can
 * reach it.
 */
package com.tool.doodle.presentation.screen.setting

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import unnamed.DoodleThemeWithManager

/**
 * 设置页 Compose 版本 Activity
 */
class SettingActivityCompose : FragmentActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContent {
            DoodleThemeWithManager {
            StatusBarEffect()
                SettingActivityContent(activity = this@SettingActivityCompose)
            }
        }
    }
}
