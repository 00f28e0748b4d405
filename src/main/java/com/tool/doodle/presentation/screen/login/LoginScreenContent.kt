/*
 * Draws the login screen from LoginViewModel's state flow and shows each new error message as a
 * toast. It also wires the screen's agreement, privacy and close actions to the hosting activity.
 */
package com.tool.doodle.presentation.screen.login

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.tool.doodle.R
import unnamed.HomeUiState
import unnamed.LoginScreen

@Composable
fun LoginScreenContent(activity: LoginActivityCompose) {
    val state by activity.loginViewModel.uiStateFlow.collectAsState()

    LaunchedEffect(state.isLoading) {
    }

    // Keyed on the message text, so the toast fires once per distinct message; after showing it,
    // Dismissed is sent to the ViewModel.
    state.errorMessage?.let { error ->
        LaunchedEffect(error) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
            activity.loginViewModel.onEvent(HomeUiState.Dismissed)
        }
    }

    // Both document links open through openWebPage with a localized title, and close finishes the
    // activity.
    LoginScreen(
        viewModel = activity.loginViewModel,
        onServiceAgreementClick = {
            val title = activity.getString(R.string.service_protocal)
            activity.openWebPage(title, "https://app.example/agreement/blackboard/vip_agreement.html")
        },
        onPrivacyPolicyClick = {
            val title = activity.getString(R.string.privacy_policy)
            activity.openWebPage(title, "https://app.example/agreement/blackboard/private_agreement.html")
        },
        onClose = { activity.finish() }
    )
}
