/*
 * Renders the KYC summary step with Compose. KycSummaryScreen reads the view model's summary state
 * and event list, wraps the view model and navigator in one remembered actions object, and passes
 * all three to ConfirmationScreenContent. That function draws a top bar with a back icon, then
 * shows a progress indicator, a generic error layout with retry, or the success content, depending
 * on the state's subtype. The success content puts the optional texts, costs and account info in a
 * scrolling area, with continue and back buttons fixed below it. Pending events are handed to
 * consumeEvents inside a LaunchedEffect, and failures can surface through a shared error toast.
 */
package com.oblera.nmp.mobility.transaction.process.steps.kyc.summary

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.mobility.transaction.R
import com.oblera.nmp.mobility.transaction.process.navigation.TransactionNavigator
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model.KycSummaryActions
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model.KycSummaryButtonUi
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model.KycSummaryEventsUi
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model.KycSummaryUi
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.ui.KycSummaryCost
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.ui.KycSummary
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpToast
import com.oblera.nmp.warp.components.WarpToastState
import com.oblera.nmp.warp.components.WarpToastType
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.compose.GenericErrorLayout

@Composable
fun KycSummaryScreen(transactionNavigator: TransactionNavigator, viewModel: KycSummaryViewModel) {
    val summaryState = viewModel.summaryState
    // Keyed on the view model and navigator, the same actions instance survives recompositions and
    // is rebuilt only when either input changes. Downstream lambdas remembered with actions as a
    // key therefore stay stable too.
    val actions = remember(viewModel, transactionNavigator) {
        object : KycSummaryActions {
            /**
             * Every button click, edit and continue alike, goes to the view model, which decides
             * what the given button does.
             */
            override fun onButtonClicked(button: KycSummaryButtonUi) {
                viewModel.onButtonClicked(button)
            }
            override fun refresh() {
                viewModel.refresh()
            }
            /**
             * Navigation calls go straight to the navigator without passing through the view
             * model.
             */
            override fun navigateUri(uri: Uri) {
                transactionNavigator.toUri(uri)
            }
            override fun navigateBack() {
                transactionNavigator.navigateBack()
            }
            /**
             * Lets the view model drop an event once it has been handled, so it is not handled
             * again.
             */
            override fun onEventConsumed(event: KycSummaryEventsUi) {
                viewModel.onEventConsumed(event)
            }
        }
    }

    val confirmationEvents = viewModel.summaryEvents
    // Passes plain values rather than the view model, so ConfirmationScreenContent can be driven
    // by any state, event list and actions.
    ConfirmationScreenContent(summaryState.value, confirmationEvents.value, actions)
}

@Composable
private fun ConfirmationContent(values: PaddingValues, success: KycSummaryUi.Success, actions: KycSummaryActions) {
    val theme = WarpTheme
    // The Scaffold's inner padding is applied first and the space2 margin after it, so the content
    // sits below the top bar and is then inset on every side.
    Column(
        modifier = Modifier
            .padding(values)
            .padding(all = theme.dimensions.space2),
    ) {
        // weight(1f) gives this column all height left over by the button column. Only this part
        // scrolls, while the buttons below stay at the bottom of the screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(theme.dimensions.space3),
            horizontalAlignment = Alignment.Start,
        ) {
            // Title and description are skipped when null or empty, so spacedBy adds no gap for a
            // missing text.
            if (success.title.isNotNullOrEmpty()) {
                WarpText(
                    text = success.title,
                    color = theme.colors.text.default,
                    style = WarpTextStyle.Title2,
                )
            }
            if (success.description.isNotNullOrEmpty()) {
                WarpText(
                    text = success.description,
                    color = theme.colors.text.default,
                    style = WarpTextStyle.Body,
                )
            }
            KycSummaryCost(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = theme.dimensions.space1,
                        vertical = theme.dimensions.space2,
                    ),
                cost = success.costs,
            )
            // Divider line between the costs and the account info
            Spacer(
                Modifier
                    .background(theme.colors.border.default)
                    .height(theme.dimensions.borderWidth1)
                    .fillMaxWidth(),
            )

            // The edit action reuses the same onButtonClicked path as continue, sending the
            // account info's own editButton.
            KycSummary(
                modifier = Modifier
                    .fillMaxWidth(),
                accountInfo = success.accountInfo,
                onEditClicked = remember(actions, success) { {
                    actions.onButtonClicked(success.accountInfo.editButton)
                } },
            )
        }

        // Call to actions
        Column(
            verticalArrangement = Arrangement.spacedBy(theme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            WarpButton(
                text = success.continueButton.text,
                onClick = remember(actions, success) { { actions.onButtonClicked(success.continueButton) } },
                modifier = Modifier
                    .fillMaxWidth(),

                )
            // The label comes from a fixed string resource rather than the state, and the click
            // uses the same navigateBack as the top bar icon.
            WarpButton(
                text = stringResource(id = R.string.tjm_kyc_button_navigate_back),
                onClick = remember(actions) { { actions.navigateBack() } },
                modifier = Modifier
                    .fillMaxWidth(),

                style = WarpButtonStyle.Secondary,
            )
        }
    }
}

@Composable
@Suppress("LongMethod")
internal fun ConfirmationScreenContent(
    ui: KycSummaryUi,
    events: ImmutableList<KycSummaryEventsUi>,
    actions: KycSummaryActions,
) {
    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = "",
                navigationIcon = {
                    IconButton(onClick = actions::navigateBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(id = R.string.tjm_kyc_button_navigate_back),
                        )
                    }
                },
            )
        },
        content = {
            when (ui) {
                is KycSummaryUi.Loading -> {
                    // Only the Success branch uses the Scaffold padding; the loading indicator and
                    // the error layout are drawn without it.
                    CircularProgressIndicator()
                }
                is KycSummaryUi.Error -> {
                    // The retry button calls refresh, which is forwarded to the view model to
                    // reload the summary.
                    GenericErrorLayout(
                        title = stringResource(id = com.oblera.nmp.mobility.tjm.shared.R.string.mobility_shared_generic_error_title),
                        message = stringResource(id = com.oblera.nmp.mobility.tjm.shared.R.string.mobility_shared_generic_error_message),
                        buttonText = stringResource(id = com.oblera.nmp.mobility.tjm.shared.R.string.mobility_shared_generic_error_retry_button_text),
                        onClick = remember(actions) { { actions.refresh() } },
                    )
                }
                is KycSummaryUi.Success -> {
                    // `it` is the Scaffold's inner PaddingValues, which ConfirmationContent
                    // applies to its outer column.
                    ConfirmationContent(values = it, success = ui, actions = actions)
                }
            }
            val toastState = remember { WarpToastState() }
            val context = LocalContext.current
            LaunchedEffect(events, context) {
                // The effect restarts whenever a new events list or context arrives, cancelling
                // any consumption still running for the old list. The actions object is passed as
                // the transactionNavigator argument, so event handling reaches navigation and
                // onEventConsumed through it. The toast state is remembered outside the effect, so
                // it survives those restarts, and WarpToast is drawn after the when so the toast
                // can appear over every state.
                events.consumeEvents(
                    transactionNavigator = actions,
                    toastState = toastState,
                    context = context,
                )
            }
            WarpToast(state = toastState, type = WarpToastType.Error)
        },
        containerColor = WarpTheme.colors.background.default,
    )
}
