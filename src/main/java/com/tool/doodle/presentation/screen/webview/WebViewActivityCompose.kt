/*
 * Shows a full-screen web page. Launcher.start puts a title and a URL into the intent as extras,
 * and onCreate reads them back and renders WebViewScreen inside the app theme. Both back and close
 * finish the activity.
 */
package com.tool.doodle.presentation.screen.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import unnamed.DoodleThemeWithManager

/**
 * WebView Activity - Compose 版本
 */
class WebViewActivityCompose : ComponentActivity() {

    companion object Launcher {
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, WebViewActivityCompose::class.java)
            // These keys must match the ones read in onCreate, or the screen gets empty values.
            intent.putExtra("extra_title", title)
            intent.putExtra("extra_url", url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 获取 Intent 数据
        val title = intent.getStringExtra("extra_title") ?: ""
        // A missing extra becomes an empty string rather than null, so WebViewScreen always
        // receives non-null values.
        val url = intent.getStringExtra("extra_url") ?: ""

        setContent {
            DoodleThemeWithManager {
                WebViewScreen(
                    title = title,
                    url = url,
                    onBack = { finish() },
                    onClose = { finish() },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
