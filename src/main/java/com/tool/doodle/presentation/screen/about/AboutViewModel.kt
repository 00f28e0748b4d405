/*
 * Holds the about screen's UI state in a private MutableStateFlow exposed read-only; each change
 * replaces the whole state through copy, so fields not named keep their values.
 */
package com.tool.doodle.presentation.screen.about

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.AboutUiState
import unnamed.LoadingState
import unnamed.UserSession
import unnamed.VersionUtils

class AboutViewModel(application: Application) : AndroidViewModel(application) {

    private val uiState = MutableStateFlow(AboutUiState())
    val uiStateFlow = uiState.asStateFlow()

    init {
        val loginManager = UserSession.getInstance()
        // Runs once at construction: the label is "版本 V" plus the app's version name, and login
        // status comes from the UserSession singleton.
        uiState.value = uiState.value.copy(versionName = "版本 V${VersionUtils.getVersionName(getApplication() )}")
        uiState.value = uiState.value.copy(isLoggedIn = loginManager.isLoggedIn())
    }

    fun dismissDialog() {
        uiState.value = uiState.value.copy(
            showUpdateLogDialog = false
        )
    }

    fun dismissProgress() {
        uiState.value = uiState.value.copy(
            shareState = LoadingState()
        )
    }
}
