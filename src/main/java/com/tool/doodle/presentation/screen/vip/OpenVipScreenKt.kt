/*
 * Renders the VIP purchase screen from the view model's UI state and sends user actions back to
 * the view model. When the screen is entered, it loads VIP status for the given title. If the
 * context is a ComponentActivity, it also registers a payment callback that shows toasts, and it
 * shows and then consumes any error. A scrollable column of user info, plan choice and privileges
 * sits above a fixed purchase footer, and a loading dialog and payment-method sheet are layered
 * over it when the state asks for them. Starting payment, dismissing the sheet and opening the
 * agreement are handed to action objects built from the context and the view model.
 */
package com.tool.doodle.presentation.screen.vip

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import unnamed.DoodleTopBar
import unnamed.LoadingDialog
import unnamed.PaymentMethodBottomSheet
import unnamed.PurchaseFooter
import unnamed.Toaster
import unnamed.VipPlanSelectionCard
import unnamed.VipPrivilegesCard
import unnamed.userVipInfoCard

@Composable
fun OpenVipScreen(
    title: String? = null,
    onBackClick: () -> Unit,
    viewModel: OpenVipViewModel = viewModel(),
    modifier: Modifier = Modifier
) {
    // Collection runs only while the lifecycle is at least STARTED, so state updates made in the
    // background are picked up when the screen resumes.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on title, so status loads on first composition and again each time title changes.
    LaunchedEffect(title) {
        viewModel.loadVipStatus(title)
    }

    LaunchedEffect(context) {

        val activity = context

        if (activity is ComponentActivity) {
            // The callback is set only when the context is a ComponentActivity; otherwise payment
            // results raise no toast from this screen.
            viewModel.callback =
                object : OpenVipViewModel.PayCallback {
                    override fun onPaySuccess() {
                        Toaster.show(activity, "支付成功")
                    }

                    override fun onPayFailed(message: String) {
                        Toaster.show(activity, message)
                    }
                }
        }
    }

    // Keyed on the error value; clearError runs even when no toast can be shown, so the error is
    // consumed in either case.
    LaunchedEffect(uiState.error) {
        uiState.error?.let { error ->
            if (context is ComponentActivity) {
                Toaster.show(context, error)
            }
            viewModel.clearError()
        }
    }

    Scaffold(
        topBar = {
            DoodleTopBar(
                title = uiState.titleText,
                onNavigationClick = onBackClick,
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0.dp)
    ) { paddingValues ->
        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // weight(1f) gives this scroll column all height left after the footer, keeping
                // the footer fixed at the bottom.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    userVipInfoCard(
                        userName = uiState.userName,
                        userAvatar = uiState.userAvatar,
                        isVip = uiState.isVip,
                        vipExpireDate = uiState.vipExpireDate,
                        hasEnoughTime = uiState.hasEnoughTime,
                        isLoggedIn = uiState.isLoggedIn,
                        isTrialVip = uiState.isTrialVip,
                        trialExpireTime = uiState.trialExpireTime
                    )

                    // The plan card is omitted entirely when no packages are loaded.
                    if (uiState.packages.isNotEmpty()) {
                        VipPlanSelectionCard(
                            packages = uiState.packages,
                            selectedIndex = uiState.selectedPackageIndex,
                            onPackageSelected = { index ->
                                if (index >= 0 && index < viewModel.uiState.value.packages.size) {
                                    // The bound check reads the current state rather than the
                                    // captured uiState, so an index from a stale list is dropped;
                                    // with 3 packages, index 3 is ignored.
                                    viewModel.selectPackage(index)
                                }
                            }
                        )
                    }

                    VipPrivilegesCard(
                        isVip = uiState.isVip,
                        privileges = uiState.privileges
                    )

                    // Adds trailing space equal to the bottom system-bar inset plus 150dp, so with
                    // a 24dp inset the scroll content ends with 174dp of blank room.
                    Spacer(
                        modifier = Modifier.height(
                            WindowInsets.systemBars
                                .asPaddingValues()
                                .calculateBottomPadding() + 150.dp
                        )
                    )
                }

                // 底部支付区
                PurchaseFooter(
                    goods = uiState.selectedPackage,
                    isRenewal = uiState.isVip,
                    isLoading = uiState.paymentState.isLoading,
                    onPurchaseClick = {
                        if (viewModel.uiState.value.selectedPackage != null) {
                            // Opening the sheet needs a selected package in the latest state; a
                            // click with none selected does nothing.
                            viewModel.showPaymentSheet()
                        }
                    },
                    onAgreementClick = VipAgreementAction(context)
                )
            }

            // 加载状态
            if (uiState.isLoading) {
                // Declared after the Column inside the Box, so it is drawn on top of the screen
                // content.
                LoadingDialog()
            }

            // 支付方式底部弹窗
            if (uiState.showPaymentSheet) {
                // Method choice writes straight to viewModel.state, setting wxSelected and
                // zfbSelected as opposites so exactly one of the two flags is true.
                PaymentMethodBottomSheet(
                    selectedPackage = uiState.selectedPackage,
                    wxSelected = uiState.wxSelected,
                    onMethodSelected = { wx ->
                        viewModel.state.value = viewModel.state.value.copy(wxSelected = wx, zfbSelected = !wx)
                    },
                    onPaymentMethodSelected = PaymentStartAction(context, viewModel),
                    onDismiss = CancelPaymentAction(viewModel)
                )
            }
        }
    }

}
