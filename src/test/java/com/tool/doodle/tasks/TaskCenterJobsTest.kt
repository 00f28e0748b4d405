/*
 * Exercises the task center: the screen's tabs, help sheet and debug reset, then a reward video
 * that advances and claims tasks and grants VIP trial time. FreshAdState supplies the application
 * and blocking reads and writes of the stored ad and task snapshots, and TaskCenterActivity is
 * launched by the compose rule. Tests seed state through blocking, act on the screen, wait for a
 * toast or text, and read the stored snapshots back to check them.
 */
package com.tool.doodle.tasks

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tool.doodle.presentation.ad.core.storage.DailyAdProgressSnapshot
import com.tool.doodle.presentation.ad.core.storage.GrowthTaskSnapshot
import com.tool.doodle.presentation.ad.core.storage.TaskProgressSnapshot
import com.tool.doodle.presentation.ad.core.storage.VipTrialSnapshot
import com.tool.doodle.presentation.task.TaskCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.TaskManager

@RunWith(RobolectricTestRunner::class)
class TaskCenterJobsTest {
    private val state = FreshAdState()
    private val compose = createAndroidComposeRule<TaskCenterActivity>()

    /**
     * outerRule puts state outside the compose rule, so its setup runs before the activity
     * launches and its teardown after the activity is gone.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(state).around(compose)

    /**
     * Waits until the latest toast has exactly this text. The label names the wait.
     */
    private fun waitForToast(text: String) = compose.waitFor("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    // TaskManager.openTaskCenter starts the task center; its tabs, help sheet and debug reset work.
    @Test
    fun taskCenterScreen() {
        TaskManager.openTaskCenter(state.app, focusFirstReward = false)
        // openTaskCenter starts the screen through the application, so its intent is on the
        // application's shadow.
        assertEquals(TaskCenterActivity::class.java.name, shadowOf(state.app).nextStartedActivity.component?.className)

        compose.waitForText("观看 1 次广告")
        compose.onNodeWithText("成长任务").performClick()
        compose.waitForText("累计次数")
        compose.onNodeWithText("奖励记录").performClick()
        compose.waitForText("暂无奖励记录")

        compose.onNodeWithContentDescription("帮助").performClick()
        compose.waitForText("任务说明")
        compose.onNodeWithText("知道了").performClick()

        // today's progress, growth stage 11 and a trial: the reset clears the day, drops one level, keeps the trial
        val now = System.currentTimeMillis()
        // A trial that ends five hours from now. The reset must leave it unchanged.
        val trial = VipTrialSnapshot.newBuilder().setExpireTimeMillis(now + 5 * 3_600_000L).build()
        state.blocking {
            // The date is today's formatted as yyyyMMdd in a fixed locale, so the stored progress
            // counts as today's.
            updateDailyAdProgress(DailyAdProgressSnapshot.newBuilder().setDate(SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(now))).setTotalWatchedCount(1).build())
            upsertTaskProgress(TaskProgressSnapshot.newBuilder().setTaskId("daily_watch_1").setCurrentProgress(1).setClaimed(true).build())
            updateGrowthTaskSnapshot(GrowthTaskSnapshot.newBuilder().setTaskId("growth_watch_ad").setCurrentStage(11).setLastWatchMillis(now).build())
            updateVipTrialSnapshot(trial)
        }
        compose.onNodeWithContentDescription("调试").performClick()
        compose.onNodeWithText("🌙 模拟凌晨重置").performClick()
        compose.onNodeWithText("确定").performClick()
        // The toast appears once the reset has been written.
        waitForToast("✅ 已模拟凌晨重置（VIP 试用期保留）")
        assertEquals(0, state.blocking { getDailyAdProgress() }!!.totalWatchedCount)
        val task = state.blocking { getTaskProgress("daily_watch_1") }!!
        // The daily task is back to zero progress and unclaimed.
        assertEquals(0 to false, task.currentProgress to task.claimed)
        // Growth stage 11 becomes 7 after the reset.
        assertEquals(7, state.blocking { getGrowthTaskSnapshot() }!!.currentStage)
        // The trial equals the snapshot written before, so the reset did not touch it.
        assertEquals(trial, state.blocking { getVipTrialSnapshot() })
    }

    // watching a reward video advances the daily and growth tasks, claims them and grants trial hours.
    @Test
    fun watchRewardVideo() {
        compose.waitForText("观看 1 次广告")
        // Taken before the tap, so the measured trial length can only come out a little long,
        // never short.
        val before = System.currentTimeMillis()
        // The first 做任务 button belongs to the daily ad task.
        compose.onAllNodesWithText("做任务")[0].performClick()
        waitForToast("广告完成，已自动领取：每日 +1h，成长 +1h")

        val trial = state.blocking { getVipTrialSnapshot() }!!
        // Converts the trial's end into hours after the tap, dividing by 3_600_000 ms per hour.
        val hours = (trial.expireTimeMillis - before) / 3_600_000.0
        // The daily and growth rewards add 1 hour each, so the trial is 2 hours. The 0.01 h slack
        // allows 36 seconds between the timestamp and the grant.
        assertTrue("trial hours $hours", hours in 2.0..2.01)
        assertEquals(1, state.blocking { getDailyAdProgress() }!!.totalWatchedCount)
        assertTrue(state.blocking { getTaskProgress("daily_watch_1") }!!.claimed)
        // The screen marks the claimed task as claimed.
        compose.waitForText("✓ 已领取")
    }
}
