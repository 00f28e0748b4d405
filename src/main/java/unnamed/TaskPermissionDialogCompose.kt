/*
 * Shows the VIP upsell as a surface with rounded top corners and leaves the layout to
 * VipUpsellSheetContent. The trial flag is read from a StateFlow as Compose state, so the sheet
 * recomposes and its button text changes whenever the flow emits a new value. The flag also goes
 * to VipUpsellSheetContent as canStartTrial.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import com.tool.doodle.R
import kotlinx.coroutines.flow.StateFlow

/**
 * The VIP upsell sheet: tasks (when the task center is on) or opening VIP. onStartTask gets
 * whether a first trial can still be started.
 */
@Composable
fun TaskPermissionDialogCompose(
    featureName: String,
    messageBody: String,
    showTaskHint: Boolean,
    appContext: Context,
    taskStatusFlow: StateFlow<Boolean>,
    onStartTask: (Boolean) -> Unit,
    onOpenVip: () -> Unit,
    onCancel: () -> Unit,
) {
    // Collecting as state starts with the flow's current value, so the first frame already has the
    // right label.
    val canStartTrial by taskStatusFlow.collectAsState()
    Surface(
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        color = MaterialTheme.colorScheme.surface
    ) {
        // VipUpsellSheetContent returns a composable lambda, which the trailing () calls at once.
        // The label follows canStartTrial: the start-trial text when true, the task-center text
        // when false.
        VipUpsellSheetContent(
            title = featureName,
            body = messageBody,
            showSecondaryButton = showTaskHint,
            onStartTask = onStartTask,
            canStartTrial = canStartTrial,
            onPrimaryClick = onOpenVip,
            onSecondaryClick = onCancel,
            buttonLabel = if (canStartTrial) R.string.vip_upsell_start_trial else R.string.vip_upsell_task_center,
        )()
    }
}
