/*
 * Opens the VIP agreement page in the in-app web view activity, using the localized vip_agreement
 * string as the title.
 */
package com.tool.doodle.presentation.screen.vip

import android.content.Context
import com.tool.doodle.R
import com.tool.doodle.presentation.screen.webview.WebViewActivityCompose

class VipAgreementAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        WebViewActivityCompose.Launcher.start(
            context,
            context.getString(R.string.vip_agreement),
            "https://vip.example/agreement/blackboard/vip_agreement.html"
        )
    }
}
