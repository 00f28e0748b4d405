/*
 * Fills the whole screen with a Surface in the theme's background colour and hands the actual
 * login UI to LoginScreenContent, passing the hosting activity through.
 */
package com.tool.doodle.presentation.screen.login

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 登录页主内容：全屏背景色 Surface 包裹登录内容
 */
class LoginContent(private val activity: LoginActivityCompose) {
    /**
     * Declared as operator invoke so a LoginContent instance can be called like a composable
     * function inside a composition.
     */
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            // 内容层
            LoginScreenContent(activity)
        }
    }
}
