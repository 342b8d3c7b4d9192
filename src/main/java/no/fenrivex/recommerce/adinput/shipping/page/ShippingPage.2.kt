/*
 * Shows the shipping step of ad input as a Compose screen driven by the view model's state flow. A
 * top bar and a broadcast view are drawn above the content in every state. The content below them
 * changes with the current state: an error view, a full-size loading indicator, or the success
 * content. On success, each user action is passed back as a reference to the matching view model
 * method, so the page holds no state of its own.
 */
package no.fenrivex.recommerce.adinput.shipping.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State

import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.recommerce.adinput.shipping.data.ShippingPageData
import no.fenrivex.recommerce.adinput.shipping.page.components.ErrorView
import no.fenrivex.transactiontorget.OnboardingModal

@Composable
fun ShippingPage(
    viewModel: ShippingViewModel,
    onShowOnboarding: (OnboardingModal) -> Unit,
    openExternalLink: (externalLink: String) -> Unit,
) {
    // collectAsState with no initial value reads the StateFlow's current value, and the delegate
    // recomposes the page whenever a new state is emitted.
    val state by viewModel.state.collectAsState()

    Column(
        modifier = Modifier.background(WarpTheme.colors.background.default),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The bar's back arrow calls onBackClicked, while the success content gets goBack; these
        // are separate view model methods.
        TopAppBar(
            title = { Text(text = "Ship it") },
            navigationIcon = {
                IconButton(
                    onClick = viewModel::onBackClicked,
                    content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back button") }
                )
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = WarpTheme.colors.background.default,
                titleContentColor = WarpTheme.colors.text.default,
            )
        )

        // This sits outside the state switch, so it is composed during loading and error too.
        BroadcastView(
            BroadcastScope.TJT_OPT_IN
        )

        // Copying the delegated state into a local lets the branches smart-cast it, for example to
        // read s.data. Any other State subtype falls to else and draws nothing below the bar.
        when (val s = state) {
            is State.Error -> ErrorView(viewModel.editMode, viewModel::proceed)
            is State.Loading -> {
                // fillMaxSize makes the indicator fill the rest of the column under the bar and
                // broadcast view.
                WarpState(modifier = Modifier.fillMaxSize(), type = WarpStateType.Loading)
            }

            is State.Success -> ShippingPageSuccess(
                viewModel = viewModel,
                data = s.data,
                onEditAddress = viewModel::onEditAddress,
                onSizeSelected = viewModel::onSizeSelected,
                onProceedClicked = viewModel::onProceedClicked,
                onGoBackClicked = viewModel::goBack,
                onNoDeliveryAvailable = viewModel::onNoDeliveryAvailable,
                onShippingProviderClicked = viewModel::onShippingProviderClicked,
                onOptOutClicked = viewModel::onOptOutClicked,
                onSellerPaysShippingClicked = viewModel::onSellerPaysShippingClicked,
                onBuyNowClicked = viewModel::onBuyNowClicked,
                onFreeShippingRewardClicked = viewModel::onFreeShippingRewardClicked,
                onEditNameAndPhoneNumber = viewModel::onEditNameAndPhoneNumber,
                onFullNameChanged = viewModel::onFullNameChanged,
                onShowOnboarding = { onShowOnboarding((s.data as ShippingPageData).shipItInfo.onboardingModal) },
                openExternalLink = openExternalLink
            )

            else -> {}
        }
    }
}
