/*
 * Shows the feedback form as a Compose screen inside a FragmentActivity, themed by
 * DoodleThemeWithManager. Pressing back and sending feedback successfully both call finish(), so
 * the activity closes the same way in either case.
 */
package com.tool.doodle.presentation.screen.feedback

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import unnamed.DoodleThemeWithManager
import unnamed.FeedbackScreen

/**
 * Feedback screen activity using pure Compose implementation
 */
class FeedbackActivityCompose : FragmentActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires super.onCreate to be called first, before setContent builds the UI.
        super.onCreate(savedInstanceState)
        
        setContent {
            DoodleThemeWithManager {
                FeedbackScreen(
                    onBackClick = { finish() },
                    onFeedbackSuccess = { finish() },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
