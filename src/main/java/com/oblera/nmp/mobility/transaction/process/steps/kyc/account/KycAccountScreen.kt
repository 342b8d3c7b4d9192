/*
 * Shows the bank-account step of the KYC flow and passes what the user does to the view model and
 * the navigator. KycAccountScreen wraps the view model and navigator in one KycActions object and
 * renders KycContent from the current state. It also runs the pending one-shot events: going back,
 * opening the summary or showing a toast. KycContent picks a loading, error or success layout.
 * KycSuccessContent stacks the texts, the account area and up to two buttons, and KycInputButton
 * gives each button kind its style and click target.
 */
package com.oblera.nmp.mobility.transaction.process.steps.kyc.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.mobility.tjm.shared.R as SharedR
import com.oblera.nmp.mobility.transaction.R
import com.oblera.nmp.mobility.transaction.process.navigation.TransactionNavigator
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.AccountInputUI
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.KycAccountButtonUi
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.KycAccountEventsUi
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.KycActions
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.KycUI
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.ui.AcceptPreviousAccount
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.ui.AccountInput
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpToast
import com.oblera.nmp.warp.components.WarpToastState
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun KycAccountScreen(
    transactionNavigator: TransactionNavigator,
    viewModel: KycAccountViewModel,
) {
    val state = viewModel.state
    // Keyed on both the view model and the navigator, so recompositions reuse the same actions
    // object and a new one is made only when either argument changes. Each method forwards to the
    // view model, except navigateBack, which goes to the navigator.
    val actions = remember(viewModel, transactionNavigator) {
        object : KycActions {
            override fun onAccountNumberInput(accountNumber: String) = viewModel.onAccountNumberInput(accountNumber)
            override fun onButtonClicked(button: KycAccountButtonUi) = viewModel.onButtonClicked(button)
            override fun refresh() = viewModel.refresh()
            override fun navigateBack() {
                transactionNavigator.navigateBack()
            }
        }
    }
    // Remembered so the toast state survives recomposition. The same instance is drawn by
    // WarpToast inside KycContent and driven by the event effect below.
    val toastState = remember { WarpToastState() }

    KycContent(state.value, actions, transactionNavigator, toastState)

    // Handle the first pending event, then report it as handled.
    val event = viewModel.events
    // Only the head of the event list is taken. The effect below is keyed on it, so it restarts
    // only when the head becomes a different value, and it does nothing while the list is empty.
    val ui = event.value.firstOrNull()

    // Resolved during composition because stringResource is a composable call and cannot be made
    // inside the LaunchedEffect coroutine.
    val generalErrorText = stringResource(SharedR.string.mobility_shared_generic_error_title)
    LaunchedEffect(ui) {
        when (ui) {
            null -> Unit
            is KycAccountEventsUi.NavigateBack -> transactionNavigator.navigateBack()
            is KycAccountEventsUi.NavigateToSummary -> transactionNavigator.toKycSummary(
                ui.adId,
                ui.bankName,
                ui.accountNumber,
                ui.previousAccountNumber,
            )
            is KycAccountEventsUi.GeneralError -> toastState.showToast(generalErrorText)
        }
        // Reported only after the matching branch has run, so for a general error this happens
        // after showToast returns. A null head is never reported.
        if (ui != null) viewModel.onEventHandled(ui)
    }
}

@Composable
internal fun KycContent(
    ui: KycUI,
    actions: KycActions,
    navigator: TransactionNavigator,
    state: WarpToastState,
) {
    // The top-bar back arrow calls the navigator directly rather than going through actions, but
    // both end in navigateBack.
    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = "",
                navigationIcon = {
                    IconButton(
                        onClick = { navigator.navigateBack() },
                        content = {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null,
                            )
                        },
                    )
                },
            )
        },
        containerColor = WarpTheme.colors.background.default,
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .padding(paddingValues = contentPadding)
                .fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The Box centres its child, which puts the loading spinner in the middle. The success
            // and error layouts fill the whole Box themselves.
            when (ui) {
                is KycUI.Success -> {
                    KycSuccessContent(success = ui, actions = actions)
                }

                is KycUI.Loading -> {
                    CircularProgressIndicator(color = WarpTheme.colors.icon.info)
                }

                is KycUI.Error -> {
                    // On a failed load the retry button calls actions.refresh, which forwards to
                    // viewModel.refresh.
                    WarpState(
                        modifier = Modifier.fillMaxSize(),
                        type = WarpStateType.LoadFailed,
                        onRetry = { actions.refresh() },
                    )
                }
            }
        }
        // Placed after the Box in the Scaffold content, so the toast is drawn on top of whichever
        // state is shown.
        WarpToast(state = state)
    }
}

@Composable
private fun KycSuccessContent(success: KycUI.Success, actions: KycActions) {
    // Scrolls vertically so a long form stays reachable. The padding comes before verticalScroll,
    // so it stays fixed around the scrolling area instead of scrolling with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(WarpTheme.dimensions.space2)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space1),
            horizontalAlignment = Alignment.Start,
        ) {
            // A null title or subtitle leaves its text out completely instead of showing an empty
            // line.
            if (success.title != null) {
                WarpText(
                    text = success.title,
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.Title2,
                )
            }
            if (success.subtitle != null) {
                WarpText(
                    text = success.subtitle,
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.Preamble,
                )
            }
            // Binding the value in the when gives each branch the narrowed subtype. Only the
            // InputAccount branch passes text changes up, through a method reference to
            // onAccountNumberInput. The AcceptPrevious branch only displays its model and gets no
            // callback.
            when (val accountInput = success.accountInput) {
                is AccountInputUI.InputAccount -> AccountInput(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space3),
                    accountInputUI = accountInput,
                    onAccountNumberInput = actions::onAccountNumberInput,
                )

                is AccountInputUI.AcceptPrevious -> AcceptPreviousAccount(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space3),
                    acceptPreviousUI = accountInput,
                )
            }
        }

        Column(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            // Both buttons are optional and both go through KycInputButton, so the primary and
            // secondary slots follow the same rules for style and click handling.
            if (success.primaryButton != null) {
                KycInputButton(
                    modifier = Modifier.fillMaxWidth(),
                    buttonUi = success.primaryButton,
                    actions = actions,
                )
            }
            if (success.secondaryButton != null) {
                KycInputButton(
                    modifier = Modifier.fillMaxWidth(),
                    buttonUi = success.secondaryButton,
                    actions = actions,
                )
            }
        }
    }
}

@Composable
private fun KycInputButton(modifier: Modifier, buttonUi: KycAccountButtonUi, actions: KycActions) {
    // SelectAccountButton and SaveNewAccountButton use the primary style, while GoBack and
    // EditAccountButton use the secondary style. GoBack ignores any text on the model and uses a
    // fixed string resource. It calls actions.navigateBack, so its clicks never reach the view
    // model. The other three pass their own button object to onButtonClicked, so the view model
    // decides what each click does.
    when (buttonUi) {
        is KycAccountButtonUi.SelectAccountButton -> WarpButton(
            buttonUi.text,
            onClick = { actions.onButtonClicked(buttonUi) },
            modifier = modifier,
            style = WarpButtonStyle.Primary,
        )

        is KycAccountButtonUi.SaveNewAccountButton -> WarpButton(
            buttonUi.text,
            onClick = { actions.onButtonClicked(buttonUi) },
            modifier = modifier,
            style = WarpButtonStyle.Primary,
        )

        is KycAccountButtonUi.GoBack -> WarpButton(
            stringResource(R.string.tjm_kyc_button_navigate_back),
            onClick = { actions.navigateBack() },
            modifier = modifier,
            style = WarpButtonStyle.Secondary,
        )

        is KycAccountButtonUi.EditAccountButton -> WarpButton(
            buttonUi.text,
            onClick = { actions.onButtonClicked(buttonUi) },
            modifier = modifier,
            style = WarpButtonStyle.Secondary,
        )
    }
}
