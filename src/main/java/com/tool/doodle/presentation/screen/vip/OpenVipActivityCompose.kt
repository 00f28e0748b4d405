/*
 * Shows the open-membership screen behind a login check. Callers go through launch, which sends a
 * logged-out user to the login screen carrying a redirect_target of open_vip, and a logged-in user
 * straight to this activity. onCreate then reads an optional discount goods id and renders the
 * themed Compose content with it and this activity.
 */
package com.tool.doodle.presentation.screen.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import com.tool.doodle.presentation.screen.login.LoginActivityCompose
import unnamed.DoodleTheme
import unnamed.UserSession

/**
 * 开通会员 Compose 界面
 *
 */
class OpenVipActivityCompose : FragmentActivity() {

    companion object OpenVipNavigator {

        /**
         * 启动开通VIP页面
         * 如果用户未登录，则跳转到登录页面
         * 登录后会自动重定向到开通VIP页面
         */
        fun launch(context: Context) {
            if (!UserSession.getInstance().isLoggedIn()) {
                // 用户未登录，跳转到登录页面
                val intent = Intent(context, LoginActivityCompose::class.java).apply {
                    putExtra("redirect_target", "open_vip")
                }
                context.startActivity(intent)
            } else {
                // 用户已登录，直接跳转到开通VIP页面
                val intent = Intent(
                    context,
                    OpenVipActivityCompose::class.java
                )
                context.startActivity(intent)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // launch adds no such extra, so the id is null when the screen is opened through it.
        val discountGoodId = intent.getStringExtra("key_discount_good_id")
        // The content is built from the id and this activity, then called directly inside the
        // theme.
        setContent { DoodleTheme { OpenVipScreenContent(discountGoodId, this@OpenVipActivityCompose)() } }
    }
}
