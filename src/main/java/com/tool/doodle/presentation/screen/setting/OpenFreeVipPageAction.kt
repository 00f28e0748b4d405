/*
 * Opens a page bundled in the app assets inside the in-app web view screen, under a fixed title.
 */
package com.tool.doodle.presentation.screen.setting

import android.content.Context
import com.tool.doodle.presentation.screen.webview.WebViewActivityCompose

class OpenFreeVipPageAction(private val context: Context) : Function0<Unit> {
    override fun invoke() {
        WebViewActivityCompose.Launcher.start(context, title = "免费领会员", url = "file:///android_asset/free_vip_activity.html")
    }
}
