/*
 * Runs the developer apps screen as a Compose activity: onCreate puts DeveloperAppsScreen inside
 * the app's theme wrapper, and the screen's back callback just finishes this activity.
 */
package com.tool.doodle.presentation.screen.setting

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import unnamed.DeveloperAppsScreen
import unnamed.DoodleThemeWithManager

/**
 * 开发者应用矩阵Activity - Compose版本
 */
class DeveloperAppsActivityCompose : FragmentActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContent {
            DoodleThemeWithManager {
                DeveloperAppsScreen(
                    onNavigateBack = {
                        finish()
                    }
                )
            }
        }
    }
}
