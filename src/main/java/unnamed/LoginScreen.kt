/*
 * Renders the login screen. LoginScreen collects LoginState from the view model's flow and, based
 * on the current orientation, hands it to LandscapeLayout or PortraitLayout, then lays a close bar
 * over the result. Both layouts show the same logo, login button and agreement row, and send user
 * actions back through onEvent, which is viewModel::onEvent: a button tap sends
 * HomeUiState.Pending and an agreement toggle sends HomeUiState.Confirmed. Policy link clicks and
 * the close action go straight to the caller's lambdas without passing through the view model.
 */
package unnamed

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tool.doodle.presentation.screen.login.state.LoginViewModel

/**
 * Side-by-side arrangement: the logo sits on the left and the login controls on the right.
 */
@Composable
fun LandscapeLayout(
    state: LoginState,
    onEvent: (HomeUiState) -> Unit,
    onServiceAgreementClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 48.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both halves carry weight 1f, so they split the width left after padding and the spacer
        // equally. On an 800dp-wide screen, 800 − 2×48 − 48 = 656dp remains, giving each half
        // 328dp.
        AppLogoSection(modifier = Modifier.weight(1f))

        Spacer(modifier = Modifier.width(48.dp))

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // compact = true here and false in the portrait layout; that flag is the only
            // difference between the two buttons.
            WeChatLoginButton(
                enabled = state.isWeChatLoginEnabled,
                loading = state.isLoading,
                compact = true,
                onClick = { onEvent(HomeUiState.Pending) },
            )

            // The new checked value is dropped, so every toggle sends the same Confirmed event.
            // The checkmark shown follows state.isAgreementChecked, not the click itself.
            PolicyAgreementRow(
                checked = state.isAgreementChecked,
                onCheckedChange = { onEvent(HomeUiState.Confirmed) },
                onServiceAgreementClick = onServiceAgreementClick,
                onPrivacyPolicyClick = onPrivacyPolicyClick,
            )
        }
    }
}

@Composable
fun LoginScreen(
    viewModel: LoginViewModel,
    onServiceAgreementClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each new emission from uiStateFlow triggers recomposition with the latest LoginState.
    val state by viewModel.uiStateFlow.collectAsState()
    val configuration = LocalConfiguration.current
    // Reading the orientation from LocalConfiguration means a rotation recomposes this screen and
    // switches between the two layouts.
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Box draws its children in declaration order, so the top bar declared last is drawn above
    // whichever layout is shown.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center
    ) {
        if (isLandscape) {
            LandscapeLayout(
                state = state,
                onEvent = viewModel::onEvent,
                onServiceAgreementClick = onServiceAgreementClick,
                onPrivacyPolicyClick = onPrivacyPolicyClick,
            )
        } else {
            PortraitLayout(
                state = state,
                onEvent = viewModel::onEvent,
                onServiceAgreementClick = onServiceAgreementClick,
                onPrivacyPolicyClick = onPrivacyPolicyClick,
            )
        }

        // Close button laid over the content in the top-end corner
        DoodleTopBarStyled(
            "",
            modifier = Modifier.align(Alignment.TopEnd),
            action = TopBarAction.Close,
            onNavigationClick = onClose,
        )
    }
}

@Composable
fun PortraitLayout(
    state: LoginState,
    onEvent: (HomeUiState) -> Unit,
    onServiceAgreementClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // A fixed 100dp gap puts the logo below the overlaid close bar.
        Spacer(modifier = Modifier.height(100.dp))

        AppLogoSection()

        // This weighted spacer takes all leftover height, which pushes the button column down to
        // 48dp above the bottom edge.
        Spacer(modifier = Modifier.weight(1f))

        Column(
            modifier = Modifier.padding(bottom = 48.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            WeChatLoginButton(
                enabled = state.isWeChatLoginEnabled,
                loading = state.isLoading,
                compact = false,
                onClick = { onEvent(HomeUiState.Pending) },
            )

            PolicyAgreementRow(
                checked = state.isAgreementChecked,
                onCheckedChange = { onEvent(HomeUiState.Confirmed) },
                onServiceAgreementClick = onServiceAgreementClick,
                onPrivacyPolicyClick = onPrivacyPolicyClick,
            )
        }
    }
}
