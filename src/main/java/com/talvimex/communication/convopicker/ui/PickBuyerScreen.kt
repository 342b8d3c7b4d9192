/*
 * Shows a list of conversation partners for one ad and lets the user pick one, either to leave a
 * review (Mode.PickBuyer) or to invite to a contract (Mode.InviteToContractMotor). The first
 * PickBuyerScreen gets a Koin view model built from the fragment args and collects its uiState
 * with lifecycle awareness. It also builds a per-mode selection callback that navigates to a
 * conversation screen, then hands everything to the second, stateless overload. That overload
 * draws a spinner, an error state with retry, or the success list, and owns the flag for the "none
 * of these" bottom sheet. The previews draw the same pieces with fixed sample data.
 */
package com.talvimex.communication.convopicker.ui

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpSpinnerSize
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.communication.convopicker.ConvoPickerFragmentArgs
import com.talvimex.communication.convopicker.R
import com.talvimex.communication.convopicker.domain.Mode
import com.talvimex.communication.convopicker.domain.UserItem
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
internal fun PickBuyerScreen(
    args: ConvoPickerFragmentArgs,
    navigateUp: () -> Unit,
) {
    // Create the ViewModel for this screen
    val viewModel: PickBuyerViewModel = koinViewModel(parameters = { parametersOf(ConvoPickerArgs(args.adId, args.mode)) })

    // Get the state flow from viewModel to be able to observe the updates.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Read here, during composition, because the click lambda below runs outside composition,
    // where CompositionLocals cannot be read.
    val context = LocalContext.current

    // Both branches pass the same conversation fields: user.conversationId, user.id as partner,
    // and the ad id as the string itemId plus the raw adId. They differ only in the target screen
    // and its extra ids.
    val onUserSelected: (UserItem) -> Unit = { user: UserItem ->
        when (args.mode) {
            is Mode.PickBuyer -> {
                // Tracking runs before navigation and only in review mode; choosing a user in
                // invite mode logs no selection event here.
                viewModel.trackSelectBuyerForReview()
                // The picked user's id is the trade's rateId: the conversation's review prompt creates the trade with them.
                getNavigator(context).set(
                    context,
                    GlobalScreens.ConversationPickBuyer(
                        conversationId = user.conversationId,
                        partnerId = user.id,
                        itemId = args.adId.toString(),
                        partnerName = user.displayName,
                        rateId = user.id,
                        adId = args.adId,
                    ),
                )
            }
            is Mode.InviteToContractMotor -> {
                // An explicit cast is used to read sessionId. The enclosing is-check has already
                // matched this type, so the cast holds.
                val mode = args.mode as Mode.InviteToContractMotor
                // The selected user's id goes into both partnerId and counterPartyId, and the
                // contract session comes from the mode, not from the user.
                getNavigator(context).set(
                    context,
                    GlobalScreens.ConversationInviteToContract(
                        conversationId = user.conversationId,
                        partnerId = user.id,
                        itemId = args.adId.toString(),
                        partnerName = user.displayName,
                        adId = args.adId,
                        sessionId = mode.sessionId,
                        counterPartyId = user.id,
                    ),
                )
            }
        }
    }

    // The view model's functions are passed as method references, so the overload below depends
    // only on a state value and plain callbacks.
    PickBuyerScreen(
        state = state,
        navigateUp = navigateUp,
        onUserSelected = onUserSelected,
        onRetry = viewModel::retryFetchConversations,
        trackViewInviteBuyer = viewModel::trackViewInviteBuyer,
        trackViewSelectBuyerSellerForReview = viewModel::trackViewSelectBuyerSellerForReview,
        trackClickInviteBuyerLater = viewModel::trackClickInviteBuyerLater,
    )
}

/**
 * Stateless screen: it picks the title and top-bar actions from state.mode and then draws content
 * based on which PickBuyerUiState subtype state is.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
internal fun PickBuyerScreen(
    state: PickBuyerUiState,
    navigateUp: () -> Unit,
    onUserSelected: (UserItem) -> Unit,
    onRetry: () -> Unit,
    trackViewInviteBuyer: () -> Unit,
    trackViewSelectBuyerSellerForReview: () -> Unit,
    trackClickInviteBuyerLater: () -> Unit,
) {
    // The mode comes from the UI state, not from the fragment args, so title, header and actions
    // follow whatever the view model emits.
    val mode = state.mode

    // Held with remember in this composable, not in the view model. It survives recomposition but
    // resets to false whenever this composable leaves and re-enters composition.
    var noneOfTheseVisible by remember { mutableStateOf(false) }

    NMPTheme {
        Scaffold(
            topBar = {
                WarpTopAppBar(
                    title =
                    stringResource(
                        when (mode) {
                            is Mode.PickBuyer -> R.string.pickbuyer_leave_review_title
                            is Mode.InviteToContractMotor -> R.string.pickbuyer_invite_to_contract_title
                        },
                    ),
                    modifier = Modifier.shadow(WarpDimensions.shadowSmall),
                    navigationIcon = {
                        IconButton(onClick = navigateUp) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    actions = {
                        if (mode is Mode.InviteToContractMotor) {
                            // Shown only in invite mode. It records the invite-later event first
                            // and then leaves the screen through the same navigateUp as the back
                            // arrow.
                            TextButton(onClick = {
                                trackClickInviteBuyerLater()
                                navigateUp()
                            }) { Text("Invite buyer later") }
                        }
                    },
                )
            },
            containerColor = WarpTheme.colors.background.default,
        ) { padding ->
            if (noneOfTheseVisible) {
                // Dismissing and clicking both clear the flag. A click also records the
                // invite-later event, but it does not navigate away.
                NoneOfTheseBottomSheet(
                    onDismissed = { noneOfTheseVisible = false },
                    onClick = {
                        noneOfTheseVisible = false
                        trackClickInviteBuyerLater()
                    },
                )
            }

            // Only the Success branch receives the Scaffold padding; the spinner and error state
            // fill the whole content area.
            when (state) {
                is PickBuyerUiState.Success -> PickBuyerSuccessView(
                    values = padding,
                    mode = mode,
                    success = state,
                    onUserSelected = onUserSelected,
                    onNoneOfThemClick = { noneOfTheseVisible = true },
                    returnToPreviousScreen = navigateUp,
                    trackViewInviteBuyer = trackViewInviteBuyer,
                    trackViewSelectBuyerSellerForReview = trackViewSelectBuyerSellerForReview,
                )

                is PickBuyerUiState.Loading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        WarpSpinner(size = WarpSpinnerSize.Large)
                    }
                }

                is PickBuyerUiState.Error -> {
                    // Needed to format the throwable into a message that includes its error code;
                    // onRetry asks the view model to fetch the conversations again.
                    val context = LocalContext.current
                    WarpState(
                        modifier = Modifier.fillMaxSize(),
                        type = WarpStateType.LoadFailed,
                        description = context.getErrorDescriptionWithCode(state.throwable),
                        onRetry = onRetry,
                    )
                }
            }
        }
    }
}

@Composable
private fun PickBuyerSuccessView(
    values: PaddingValues,
    mode: Mode,
    success: PickBuyerUiState.Success,
    onUserSelected: (UserItem) -> Unit,
    onNoneOfThemClick: () -> Unit,
    returnToPreviousScreen: () -> Unit,
    trackViewInviteBuyer: () -> Unit,
    trackViewSelectBuyerSellerForReview: () -> Unit,
) {
    // Keyed on Unit, so it runs once each time this view enters composition, not when the list
    // changes while it stays on screen. With zero conversations, invite mode opens the "none of
    // these" sheet and review mode navigates up at once. Otherwise it records the view event for
    // the current mode. A retry that goes Loading and then Success re-enters composition and runs
    // it again.
    LaunchedEffect(Unit) {
        if (success.conversations.isEmpty()) {
            when (mode) {
                is Mode.InviteToContractMotor -> onNoneOfThemClick()
                is Mode.PickBuyer -> returnToPreviousScreen()
            }
        } else {
            when (mode) {
                is Mode.InviteToContractMotor -> trackViewInviteBuyer()
                is Mode.PickBuyer -> trackViewSelectBuyerSellerForReview()
            }
        }
    }

    // Rows appear in fixed order: a leading item, the mode-specific header, one row per
    // conversation, then the "none of them" row. With 3 conversations that gives 6 list items.
    LazyColumn(
        modifier = Modifier.padding(values),
    ) {
        item { PickBuyerFirstItem() }

        item {
            PickBuyerHeader(
                stringResource(
                    when (mode) {
                        is Mode.PickBuyer -> R.string.pickbuyer_choose_buyer
                        is Mode.InviteToContractMotor -> R.string.pickbuyer_invite_buyer_contract
                    },
                ),
            )
        }

        // Each row's click passes its own UserItem to onUserSelected, which navigates according to
        // the mode set up in the outer screen.
        items(success.conversations) { item ->
            PickBuyerItem(conversation = item, onClick = { onUserSelected(item) })
        }

        // In both modes this row sets the flag that shows the bottom sheet above.
        item { PickBuyerNoneItem(onClick = onNoneOfThemClick) }
    }
}

//
// PREVIEWS
//

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PickBuyerPreview() {
    // Uses the same row order as the success list, with ten sample users whose ids and
    // conversation ids are "0" to "9". With imageUrl null and initials "DN", it shows the avatar
    // form used when there is no image.
    NMPTheme {
        LazyColumn {
            item { PickBuyerFirstItem() }

            item { PickBuyerHeader("Choose buyer") }

            items(10) {
                PickBuyerItem(
                    conversation = UserItem(
                        conversationId = it.toString(),
                        id = it.toString(),
                        displayName = "Display name",
                        imageUrl = null,
                        imageInitials = "DN",
                    ),
                    onClick = {},
                )
            }

            item { PickBuyerNoneItem(onClick = {}) }
        }
    }
}

/**
 * Same layout as the preview above; only the header text differs.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun InviteToContractPreview() {
    NMPTheme {
        LazyColumn {
            item { PickBuyerFirstItem() }

            item { PickBuyerHeader("Invite buyer to contract") }

            items(10) {
                PickBuyerItem(
                    conversation = UserItem(
                        conversationId = it.toString(),
                        id = it.toString(),
                        displayName = "Display name",
                        imageUrl = null,
                        imageInitials = "DN",
                    ),
                    onClick = {},
                )
            }

            item { PickBuyerNoneItem(onClick = {}) }
        }
    }
}

/**
 * Draws the loading spinner centred at its default size, while the real screen asks for the large
 * size.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun LoadingPreview() {
    NMPTheme {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            WarpSpinner()
        }
    }
}

/**
 * Uses a fixed description and a no-op retry, since no throwable or view model is available here.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ErrorPreview() {
    NMPTheme {
        WarpState(
            modifier = Modifier.fillMaxSize(),
            type = WarpStateType.LoadFailed,
            description = "Something went wrong.",
            onRetry = {},
        )
    }
}
