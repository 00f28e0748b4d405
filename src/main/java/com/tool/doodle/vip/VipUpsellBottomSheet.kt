/*
 * Presents a VIP upsell prompt as a bottom-sheet dialog whose content is a Compose task and
 * permission dialog. Callers go through the companion show, which packs the feature name and a
 * task-hint flag into the fragment arguments. onCreateView reads these back to build the message.
 * Each of the three actions (start task, open VIP, cancel) dismisses the sheet after its work.
 * onStart then forces the sheet expanded and transparent, and narrows it in landscape.
 */
package com.tool.doodle.vip

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tool.doodle.presentation.screen.vip.OpenVipActivityCompose
import unnamed.DoodleTheme
import unnamed.TaskAdManager
import unnamed.TaskPermissionDialogCompose
import unnamed.VipStatusStore

class VipUpsellBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setCanceledOnTouchOutside(true)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireArguments throws when no arguments were set, as on an instance not built by show.
        // A missing feature name becomes an empty string.
        val featureName = requireArguments().getString(ARG_FEATURE).orEmpty()
        // A missing flag means the task hint stays hidden.
        val showTaskHint = requireArguments().getBoolean(ARG_SHOW_TASK, false)
        val messageBody = "$featureName 属于 VIP 专享功能。\n完成任务可领取体验会员，也可直接开通 VIP。"
        // taskState refers to the VipStatusStore object, and its taskEnabled flow is handed to the
        // dialog as the task status.
        val taskState = VipStatusStore
        val appContext = requireContext().applicationContext
        
        return ComposeView(requireContext()).apply {
            // The composition is released when the fragment's view tree lifecycle is destroyed,
            // tying it to the view's lifetime.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DoodleTheme {
                    // Every callback dismisses with state loss allowed, so a click arriving after
                    // state has been saved does not throw.
                    TaskPermissionDialogCompose(
                        featureName = "$featureName 权限提示",
                        messageBody = messageBody,
                        showTaskHint = showTaskHint,
                        appContext = appContext,
                        taskStatusFlow = taskState.taskEnabled,
                        onStartTask = { taskType ->
                            TaskAdManager.handleTaskClick(requireContext(), taskType)
                            dismissAllowingStateLoss()
                        },
                        onOpenVip = {
                            OpenVipActivityCompose.OpenVipNavigator.launch(requireContext())
                            dismissAllowingStateLoss()
                        },
                        onCancel = {
                            dismissAllowingStateLoss()
                        }
                    )
                }
            }
        }
    }

    companion object {
        private const val ARG_FEATURE = "arg_feature"
        private const val ARG_SHOW_TASK = "arg_show_task"

        /** Shows the sheet for [feature]; false when the activity can no longer show a dialog. */
        fun show(activity: FragmentActivity, feature: VipFeature, showTaskHint: Boolean): Boolean {
            val fragmentManager = activity.supportFragmentManager
            // Committing a fragment after state is saved would throw, so the caller gets false and
            // no sheet is shown.
            if (fragmentManager.isStateSaved) return false
            VipUpsellBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(ARG_FEATURE, feature.featureName)
                    putBoolean(ARG_SHOW_TASK, showTaskHint)
                }
            }.show(fragmentManager, "VipUpsellBottomSheet")
            return true
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { d ->
            val sheet = d.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            sheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                // Expanding skips the partial peek height, so the whole dialog shows at once.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                it.setBackgroundResource(android.R.color.transparent)
                if (resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                    // The width is 375 dp in pixels, so a density of 2.0 gives 750 px. In portrait
                    // the container keeps its own width.
                    val widthPx = (375 * resources.displayMetrics.density).toInt()
                    it.layoutParams?.width = widthPx
                }
            }
        }
    }
}
