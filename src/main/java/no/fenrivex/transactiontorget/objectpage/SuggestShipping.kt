/*
 * Renders a shipping-suggestion block: a button, an optional notice under it, then either link
 * text or the result of a request already made. SuggestShipping keeps three remembered flags and
 * passes openDialog and isLoading to SuggestShippingConfirmationDialog. When the user confirms
 * there, the dialog sets isLoading, clears openDialog and then calls onSuggestShipping.
 * ShippingRequestContainer chooses the lower content from the request value, and SuggestedShipping
 * shows success or error for a Requested value. All tracking leaves through onTrackingEvent; the
 * request itself is left to the caller's callbacks.
 */
package no.fenrivex.transactiontorget.objectpage

import android.content.Context
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.DialogProperties
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.SuggestShipping
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.objectpage.fiksferdig.ShippingRequest
import no.fenrivex.transactiontorget.objectpage.fiksferdig.SuggestedShippingData
import no.fenrivex.transactiontorget.parseInlineLinks

@Composable
fun SuggestShipping(
    suggestedShippingData: SuggestedShippingData,
    navigateToLogin: (() -> Unit) -> Unit,
    onSuggestShipping: () -> Unit,
    onTrackingEvent: (PulseEvent) -> Unit,
    request: ShippingRequest = ShippingRequest.NoRequest,
) {
    // Shared with the dialog, which sets it back to false on dismiss, abort or confirm.
    val openDialog = remember { mutableStateOf(false) }
    // Drives the button's loading indicator. Within this file it is only set to true, by the
    // dialog's confirm action.
    val isLoading = remember { mutableStateOf(false) }
    // Set when a logged-in user taps in preview mode; once true it stays true for as long as this
    // composable stays in composition.
    val showRequestFromYourself = remember { mutableStateOf(false) }

    // Null when the data carries no actions or no suggestShipping action. The button label and
    // every dialog text then fall back to empty strings.
    val suggestShipping = suggestedShippingData.suggestShipping.actions?.suggestShipping

    // Keyed on Unit, so the view event is sent once each time the block enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        onTrackingEvent(
            TransactionJourneyTorgetTracking.trackSuggestShippingView(suggestedShippingData.adId)
        )
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val suggestShippingText = suggestShipping?.text ?: ""
        // Any Requested value disables the button, whether it succeeded or failed, so a second
        // suggestion cannot be started here.
        val suggestashippingEnabled = request is ShippingRequest.NoRequest

        // Rebuilt only when the data or the login callback changes; the captured state holders
        // stay the same across recompositions.
        val shippingClicked = remember(suggestedShippingData, navigateToLogin) {
            {
                // The login check comes first, so a logged-out user in preview mode still goes to
                // login. The continuation handed to navigateToLogin opens the dialog directly and
                // does not repeat the preview check.
                if (suggestedShippingData.spidLoggedIn.not()) {
                    navigateToLogin { openDialog.value = true }
                } else if (suggestedShippingData.isPreview) {
                    showRequestFromYourself.value = true
                } else {
                    openDialog.value = true
                }
            }
        }

        WarpButton(
            text = suggestShippingText,
            onClick = shippingClicked,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            enabled = suggestashippingEnabled,
            style = WarpButtonStyle.Secondary,
            maxLines = 2,
            loading = isLoading.value,
            leadingIcon = {
                Icon(painterResource(R.drawable.ic_delivery_truck_blue), contentDescription = stringResource(R.string.delivery_truck_content_desc))
            },
        )

        // Notice shown below the button after a tap in preview mode.
        if (showRequestFromYourself.value) {
            WarpText(
                text = stringResource(R.string.request_shipping_from_yourself),
                modifier = Modifier.padding(top = WarpDimensions.space2),
                style = WarpTextStyle.Detail,
            )
        }

        ShippingRequestContainer(
            suggestedShippingData = suggestedShippingData,
            onTrackingEvent = onTrackingEvent,
            request = request
        )
    }

    // The dialog and its click event exist only while openDialog is true.
    if (openDialog.value) {
        // Because this effect sits inside the if, it re-enters composition on each opening, so
        // each open sends one click event.
        LaunchedEffect(Unit) {
            onTrackingEvent(TransactionJourneyTorgetTracking.trackClickSuggestShippingButton(suggestedShippingData.adId))
        }
        SuggestShippingConfirmationDialog(
            openDialog = openDialog,
            action = suggestShipping,
            onSuggestShipping = onSuggestShipping,
            isLoading = isLoading,
        )
    }
}

/**
 * Lower part of the block, chosen by the request value: NoRequest shows link text with an arrow,
 * Requested shows the outcome.
 */
@Composable
private fun ShippingRequestContainer(
    suggestedShippingData: SuggestedShippingData,
    onTrackingEvent: (PulseEvent) -> Unit,
    request: ShippingRequest = ShippingRequest.NoRequest,
) {
    Row(
        modifier = Modifier.padding(top = WarpDimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        when (request) {
            ShippingRequest.NoRequest -> {
                // Remembered per data object. If textWithLinks is null the TextView stays empty
                // but still gets the body text style.
                val factory = remember(suggestedShippingData) {
                    { context: Context ->
                        TextView(context).also { textView ->
                            suggestedShippingData.suggestShipping.textWithLinks?.let {
                                textView.parseInlineLinks(it.text, it.links)
                            }
                            // Applied after the text is set, so the style holds whether or not any
                            // links were parsed.
                            textView.setTextAppearance(no.fenrivex.dna.R.style.FinnType_Body)
                        }
                    }
                }

                // Weight 1 lets the text fill the row width left over after the arrow icon.
                AndroidView(modifier = Modifier.weight(1f), factory = factory)

                // Decorative arrow, so it has an empty content description and a disabled tint.
                Icon(
                    modifier = Modifier.padding(
                        start = WarpDimensions.space1,
                        end = WarpDimensions.space2
                    ),
                    painter = painterResource(R.drawable.ic_curved_arrow),
                    contentDescription = "",
                    tint = WarpTheme.colors.icon.disabled,
                )
            }

            is ShippingRequest.Requested -> {
                // Passes the failure flag through. On success, the title and text come from
                // suggestShipping.
                SuggestedShipping(
                    shipping = suggestedShippingData.suggestShipping,
                    isError = request.requestFailed,
                    adId = suggestedShippingData.adId,
                    onTrackingEvent = onTrackingEvent
                )
            }
        }
    }
}

/**
 * Outcome view for a shipping request. On error it shows fixed error strings; otherwise it shows
 * the server-supplied title and text.
 */
@Composable
fun SuggestedShipping(
    shipping: SuggestShipping? = null,
    isError: Boolean = false,
    adId: String,
    onTrackingEvent: (PulseEvent) -> Unit,
) {
    // Keyed on isError, so it fires on entry and again each time the flag flips, sending either
    // the error-view or the component-view event.
    LaunchedEffect(isError) {
        if (isError) {
            onTrackingEvent(
                TransactionJourneyTorgetTracking.trackViewErrorMessageOnSuggestShipping(adId)
            )
        } else {
            onTrackingEvent(
                TransactionJourneyTorgetTracking.trackViewSuggestedShippingComponent(adId),
            )
        }
    }

    // The icon description follows the same error or success choice as the image below.
    val contentDescription = stringResource(if (isError) R.string.error_icon_content_desc else R.string.success_icon_content_desc)

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .padding(bottom = WarpDimensions.space2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = if (isError) R.drawable.ic_error else no.fenrivex.styles.R.drawable.ic_alert_success),
                contentDescription = contentDescription,
                modifier = Modifier.size(dimensionResource(no.fenrivex.dna.R.dimen.icon_small_size))
            )

            // Error state uses a string resource. Success uses shipping.title, or an empty string
            // when shipping or its title is null, because the elvis operator belongs to the else
            // branch.
            val title = if (isError) stringResource(R.string.suggest_shipping_error_title) else shipping?.title ?: ""
            WarpText(
                modifier = Modifier.padding(start = WarpDimensions.space1),
                text = title,
                style = WarpTextStyle.Body
            )
        }

        // Same choice for the body text, which TextWithHtmlTags renders with its markup.
        val text = if (isError) stringResource(R.string.suggest_shipping_error_details) else shipping?.text ?: ""
        TextWithHtmlTags(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .align(alignment = Alignment.Start)
        )
    }
}

/**
 * Modal confirmation step. The caller owns both state holders, so the result of closing or
 * confirming is seen through them.
 */
@Composable
fun SuggestShippingConfirmationDialog(
    openDialog: MutableState<Boolean>,
    action: Action?,
    onSuggestShipping: () -> Unit,
    isLoading: MutableState<Boolean>,
) {
    // One lambda serves outside-tap or back dismissal and the abort button.
    val closeDialog = remember(openDialog) { { openDialog.value = false } }
    // Order matters: loading is set first so the button shows progress, then the dialog closes,
    // then the request callback runs. The lambda is rebuilt if either state holder or the callback
    // changes.
    val onConfirm = remember(isLoading, openDialog, onSuggestShipping) {
        {
            isLoading.value = true
            closeDialog()
            onSuggestShipping()
        }
    }

    // Dismissing closes the dialog without calling onSuggestShipping and leaves isLoading
    // untouched.
    AlertDialog(
        onDismissRequest = closeDialog,
        properties = DialogProperties(),
    ) {
        Column(
            modifier = Modifier
                .background(
                    color = WarpTheme.colors.background.default,
                    shape = RoundedCornerShape(WarpDimensions.borderRadius3)
                )
                .padding(WarpDimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Title and body come from the action's confirmation and are empty when any link in
            // that chain is null.
            WarpText(
                modifier = Modifier.padding(bottom = WarpDimensions.space1),
                text = action?.confirmation?.title ?: "",
                style = WarpTextStyle.Title3,
            )
            WarpText(
                modifier = Modifier.padding(bottom = WarpDimensions.space2),
                text = action?.confirmation?.text ?: "",
                style = WarpTextStyle.Body,
            )

            // Confirm runs onConfirm, which both closes the dialog and starts the request.
            WarpButton(
                text = action?.confirmation?.actions?.confirm?.text ?: "",
                onClick = onConfirm,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = WarpDimensions.space1),
                style = WarpButtonStyle.Primary,
            )

            // Abort only closes the dialog.
            WarpButton(
                text = action?.confirmation?.actions?.abort?.text ?: "",
                onClick = closeDialog,
                modifier = Modifier
                    .fillMaxWidth(),
                style = WarpButtonStyle.Secondary,
            )
        }
    }
}
