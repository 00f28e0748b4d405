/*
 * Drives the task center end to end under Robolectric. Each test seeds the ad-state store or the
 * remote "taskCenter" config, then opens the center the way Settings or an upsell sheet does. It
 * taps the first "做任务" button to watch an ad and waits for the toast that lists what was claimed
 * automatically. FreshAdState is the outer rule, so singletons and the store are reset before the
 * empty compose rule starts and any activity is composed. Results are read back from the store
 * through state.blocking.
 */
package com.tool.doodle.tasks

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.tool.doodle.presentation.ad.core.storage.GrowthTaskSnapshot
import com.tool.doodle.presentation.screen.setting.SettingActivityCompose
import com.tool.doodle.presentation.task.TaskCenterActivity
import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.TaskCenterConfigApplier
import unnamed.TaskManager
import unnamed.VipConfigParser
import unnamed.VipStatusStore

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class TaskRewardJobsTest {
    private val state = FreshAdState()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(state).around(compose)

    /** The remote config's "taskCenter" object, parsed and applied as VipConfigManager does. */
    private fun applyConfig(taskCenter: String) = runBlocking {
        // runBlocking waits for every child of its scope, so anything the applier launches in the
        // scope it is handed finishes before applyConfig returns.
        TaskCenterConfigApplier(state.app, this, false).applyConfig(VipConfigParser(false).parse(JSONObject(taskCenter)))
    }

    /** Opens the task center as Settings does. */
    private fun open(focusFirstReward: Boolean) {
        TaskManager.openTaskCenter(state.app, focusFirstReward)
        // openTaskCenter only starts an intent. The scenario launches the activity that
        // Robolectric recorded as the application's next started one.
        ActivityScenario.launch<TaskCenterActivity>(shadowOf(state.app).nextStartedActivity)
    }

    private fun waitForToast(toast: String) =
        compose.waitFor("toast $toast") { ShadowToast.getTextOfLatestToast() == toast }

    private fun watchAd(toast: String) {
        // Index 0 is the first task button in composition order. The toast then reports every
        // reward that single watch paid.
        compose.onAllNodesWithText("做任务")[0].performClick()
        waitForToast(toast)
    }

    // opened from Settings on the first-watch reward, the task center plays a video at once;
    // the reward is granted once, then cools down for its days.
    @Test
    fun firstWatchRewardWithCooldown() {
        // First-watch reward worth 24 hours, enabled, with a 3-day cooldown. The expected cooldown
        // text is derived from these 3 days.
        applyConfig("""{"firstWatchReward": {"enabled": true, "reward": {"type": "duration", "hours": 24}, "cooldownDays": 3}}""")
        // Settings shows the reward on its task-center entry, which opens the center on it
        ActivityScenario.launch(SettingActivityCompose::class.java)
        compose.waitForText("首奖 +24h")
        compose.onNodeWithText("任务中心").performScrollTo().performClick()
        // The Settings entry starts the center with an intent. Launching that intent is what makes
        // the center play a video with no tap.
        ActivityScenario.launch<TaskCenterActivity>(shadowOf(state.app).nextStartedActivity)
        // The toast lists the first-watch reward as well as the daily and growth rewards from the
        // same watch.
        waitForToast("广告完成，已自动领取：首次奖励 +24h，每日 +1h，成长 +1h")
        // 3 days less the moments since the claim: the time left, not the clock time.
        compose.waitFor("cooldown") { compose.onAllNodesWithText("已领取，冷却中，约 71:59", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // A stored claim time above zero is what later resolves the reward to cooldown.
        assertTrue(state.blocking { getFirstRewardLastClaimMillis() } > 0)

        // The second watch's toast has no first-watch item, so the reward was granted only once.
        watchAd("广告完成，已自动领取：每日 +5h，成长 +2h")
    }

    // a day without watching drops one level (stage 11 -> 7); the next watch adds a stage and
    // its claim pays every unclaimed stage, each capped at the remote 3 hours.
    @Test
    fun growthStagesDecayAndClaim() {
        // 25 hours back is one whole day plus an hour. With both the last watch and the decay base
        // set there, exactly one decay step is due.
        val dayAgo = System.currentTimeMillis() - 25 * 3_600_000L
        state.blocking {
            updateGrowthTaskSnapshot(
                GrowthTaskSnapshot.newBuilder().setTaskId("growth_watch_ad").setCurrentStage(11)
                    .setLastWatchMillis(dayAgo).setLastDecayBaseMillis(dayAgo).build()
            )
        }
        applyConfig("""{"growthTask": {"enabled": true, "maxRewardHours": 3}}""")
        open(focusFirstReward = false)
        compose.waitForText("成长任务")
        compose.onNodeWithText("成长任务").performClick()
        // "已达上限" shows that the remote maxRewardHours of 3 caps the stage reward.
        compose.waitForText("每次奖励 3小时（已达上限）")
        watchAd("广告完成，已自动领取：每日 +1h，成长 +20h")
        val growth = state.blocking { getGrowthTaskSnapshot() }!!
        // Stage 11 decays to 7 and this watch adds one, giving 8. The claim moves claimedStage up
        // to the same 8.
        assertEquals(8 to 8, growth.currentStage to growth.claimedStage)
    }

    // reached from a refused feature's upsell sheet, a remote daily task paying a count grants
    // that many one-off passes; with no VIP (the growth trial hours gone) each use spends one.
    @Test
    fun rewardCountsAreOneOffPasses() {
        // A remote daily task that needs one watch and pays a count of 2 for "import_image"
        // instead of hours.
        applyConfig(
            """{"tasks": [{"id": "import_pass", "title": "看广告解锁导入图片", "requiredProgress": 1,
               "reward": {"type": "count", "featureId": "import_image", "amount": 2}}]}"""
        )
        // the refused feature's upsell sheet leads to the task center
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // checkAndPrompt returns false for the refused feature and shows the upsell sheet on this
        // activity.
        assertFalse(runBlocking { VipFeatureManager.checkAndPrompt(activity, VipFeature.IMPORT_IMAGE) })
        compose.onNodeWithText("做任务领体验会员").performClick()
        // The sheet starts the center from the host activity, so the intent is taken from that
        // activity and not from the application.
        ActivityScenario.launch<TaskCenterActivity>(shadowOf(activity).nextStartedActivity)
        compose.waitForText("看广告解锁导入图片")
        watchAd("广告完成，已自动领取：每日 +2次，成长 +1h")
        // The amount of 2 is stored under the feature id the task names.
        assertEquals(2, state.blocking { getTaskRewardCount("import_image") })

        // Clearing the trial snapshot removes the VIP hours the growth claim just granted, so
        // access can only come from the counts.
        state.blocking { updateVipTrialSnapshot(null) }
        compose.waitFor("trial gone") { !VipStatusStore.vipSnapshot().isVip }
        // Three checks in a row. The first two each spend one pass (source 4) and the third finds
        // none left (source 5).
        val uses = List(3) { runBlocking { VipFeatureManager.evaluateAccess(VipFeature.IMPORT_IMAGE) }.grantSource }
        assertEquals(listOf(4, 4, 5), uses)
    }
}
