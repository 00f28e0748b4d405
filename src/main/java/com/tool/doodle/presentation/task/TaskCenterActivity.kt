/*
 * Hosts the task center's Compose screen. It binds itself to the view model before setting
 * content, so buttons on the screen can show reward videos in this activity.
 */
package com.tool.doodle.presentation.task

import android.content.Context
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.DoodleThemeWithManager
import unnamed.TryAutoStartFirstReward

/** The task center screen; opened on the first-watch reward it starts that reward's video at once. */
class TaskCenterActivity : FragmentActivity() {
    private val viewModel: TaskCenterViewModel by viewModels()

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.bindActivity(this)
        setContent {
            DoodleThemeWithManager {
                TaskCenterScreen(viewModel, onBack = ::finish)
            }
        }
        // Runs only on a fresh start. After recreation savedInstanceState is non-null, so a
        // rotation does not start the reward video a second time.
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_FOCUS_FIRST_REWARD, false)) {
            lifecycleScope.launch { TryAutoStartFirstReward(viewModel, this@TaskCenterActivity).tryAutoStart() }
        }
    }

    companion object {
        const val EXTRA_FOCUS_FIRST_REWARD = "focus_first_reward"

        fun start(context: Context, focusFirstReward: Boolean) {
            val intent = Intent(context, TaskCenterActivity::class.java)
                .putExtra(EXTRA_FOCUS_FIRST_REWARD, focusFirstReward)
            // A context that is not an activity, such as the application or a service, has no task
            // to join, so startActivity needs NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
