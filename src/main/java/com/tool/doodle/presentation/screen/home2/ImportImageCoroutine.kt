/*
 * Opens the content picker for any image MIME type, but only when the VIP check for image import
 * returns true; otherwise nothing is launched. The chosen Uri, or null, reaches the launcher's own
 * result callback.
 */
package com.tool.doodle.presentation.screen.home2

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.importImage(
    context: Context,
    imageLauncher: ManagedActivityResultLauncher<String, Uri?>,
) {
    // VIP 检查：导入图片功能
    if (VipFeatureManager.checkAndPrompt(context, VipFeature.IMPORT_IMAGE)) {
        imageLauncher.launch("image/*")
    }
}
