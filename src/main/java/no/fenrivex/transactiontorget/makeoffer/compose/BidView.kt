/*
 * Builds the bid step of a make-offer flow in Compose. BidViewContent reads page data and a
 * collected result state from MakeOfferScreenViewModel, then shows either an error layout or
 * BidViewSuccess, a scrollable column with a header, ad info, bid field, optional total price
 * estimate, message field and previous-bid text. The bid and message fields write each edit into
 * mutable BidState and MessageState objects held by BidPageState and then call
 * invalidateBidViewPage so the page can react. Both fields watch their error condition through
 * snapshotFlow and, after a one-second delay, announce the error message for accessibility. A
 * multi-device, multi-font-scale preview renders BidViewSuccess inside MakeOfferScreen with sample
 * data.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.announceForAccessibility
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.compose.states.BidPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.BidState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MessageState
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageDataProvider
import no.fenrivex.transactiontorget.makeoffer.data.TextData
import no.fenrivex.transactiontorget.makeoffer.api.Message
import no.fenrivex.transactiontorget.makeoffer.api.PaymentInfo
import no.ralrizo.search.commons.SearchKey

@Composable
fun BidViewContent(
    viewModel: MakeOfferScreenViewModel,
    modifier: Modifier = Modifier,
    totalPriceClicked: () -> Unit,
    onClosePressed: () -> Unit,
) {
    // Page state, page data and price estimate are read as plain view-model properties; only state
    // is collected, so changes to the result state trigger recomposition here through stateResult.
    val bidPageState = viewModel.bidPageState
    val makeOfferPageData = viewModel.makeOfferPageData
    val priceEstimateData = viewModel.priceEstimateData
    val stateResult = viewModel.state.collectAsState()
    val state = stateResult.value
    val context = LocalContext.current
    // The error branch wins over page data. It draws the error layout only when state is also
    // State.Error; if isError is set while state is anything else, this composable draws nothing.
    if (viewModel.isError) {
        // Runs on each composition that takes the error path, hiding the next button and progress
        // bar before the error layout appears.
        viewModel.hideNextButtonAndProgressBar()
        if (state is State.Error) {
            val errorData = getErrorData(viewModel.errorCode)
            ErrorLayout(
                modifier,
                errorData,
                onButtonClick = {
                    if (viewModel.errorCode == ErrorResponse.ErrorCode.AD_IS_SOLD.value) {
                        // For a sold ad the button replaces the flow with the search list, using
                        // no extra parameters and the SEARCH_ID_BAP_ALL key.
                        getNavigator(context)
                            .set(
                                context,
                                GlobalScreens.SearchList(
                                    emptyMap(),
                                    SearchKey.SEARCH_ID_BAP_ALL,
                                ),
                            )
                    } else {
                        // Every other error code just closes the flow through the caller's
                        // callback.
                        onClosePressed.invoke()
                    }
                },
            )
        }
    } else if (makeOfferPageData?.bidPage != null) {
        BidViewSuccess(
            makeOfferPageData,
            priceEstimateData,
            bidPageState,
            viewModel::invalidateBidViewPage,
            modifier = modifier,
            trackPulseEvent = viewModel::trackPulseEvent,
            totalPriceClicked = totalPriceClicked,
        )
    }
}

/**
 * Renders the numeric bid input bound to bidState, tracks the first edit and keeps
 * bidState.isError in step with bidState.isValid after each change.
 */
@Composable
fun BidTextField(
    bidState: BidState,
    invalidateBidViewPage: () -> Unit,
    info: PaymentInfo?,
    adId: String,
    trackPulseEvent: (PulseEvent) -> Unit,
) {
    // Despite its name, this flag only guards the one-time edit tracking. It is remembered per
    // composition, so it starts false again if the field leaves and re-enters composition.
    val errorShown = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Keyed on the BidState instance, so passing a new instance restarts the watcher. snapshotFlow
    // emits when isError changes, and each true value waits one second before the error message is
    // announced.
    LaunchedEffect(bidState) {
        snapshotFlow { bidState.isError }
            .collect {
                if (it) {
                    delay(TimeUnit.SECONDS.toMillis(1))
                    announceForAccessibility(
                        context,
                        bidState.errorMessage,
                    )
                }
            }
    }
    // On each edit the order is: store text, invalidate the page, maybe track, then recompute
    // isError. invalidateBidViewPage therefore runs while isError still holds the result for the
    // previous text.
    WarpTextField(
        value = bidState.text,
        onValueChange = { text ->
            bidState.text = text
            invalidateBidViewPage()

            // Only the first edit is tracked
            if (!errorShown.value) {
                // Set before tracking so the edit-bid event fires at most once while this field
                // stays composed.
                errorShown.value = true
                trackPulseEvent(TransactionJourneyTorgetTracking.trackClickEditBid(adId))
            }
            bidState.isError = !bidState.isValid
        },
        modifier =
            Modifier
                .fillMaxWidth()
                .onFocusChanged { focusState ->
                    bidState.onFocusChange(focusState.isFocused)
                },
        label = info?.text ?: "",
        trailingIcon = { Text(stringResource(no.fenrivex.dna.R.string.branded_currency_suffix_default)) },
        isError = bidState.isError,
        keyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done,
            ),
        singleLine = true,
        errorText = if (bidState.isError) bidState.errorMessage else null,
    )
}

/**
 * Renders the free-text message field. Unlike the bid field, its error state is read straight from
 * messageTextFieldState.isValid rather than stored, and it does no tracking.
 */
@Composable
fun MessageToSeller(
    messageTextFieldState: MessageState,
    message: Message?,
    invalidateBidViewPage: () -> Unit,
) {
    val context = LocalContext.current
    LaunchedEffect(messageTextFieldState) {
        // Emits when validity flips; each change to invalid waits one second and then announces
        // the message field's error text.
        snapshotFlow { !messageTextFieldState.isValid }
            .collect {
                if (it) {
                    delay(TimeUnit.SECONDS.toMillis(1))
                    announceForAccessibility(
                        context,
                        messageTextFieldState.errorMessage,
                    )
                }
            }
    }
    // The label joins text and subText with a space, so with no Message it is a single space.
    // errorText is an empty string rather than null when the input is valid.
    WarpTextField(
        value = messageTextFieldState.text,
        onValueChange = { text ->
            messageTextFieldState.text = text
            invalidateBidViewPage()
        },
        modifier =
            Modifier
                .fillMaxWidth(),
        placeholder = message?.placeholderText ?: "",
        label = (message?.text ?: "") + " " + (message?.subText ?: ""),
        isError = !messageTextFieldState.isValid,
        keyboardOptions =
            KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
            ),
        singleLine = true,
        errorText = if (!messageTextFieldState.isValid) messageTextFieldState.errorMessage else "",
    )
}

/**
 * The opt-in is needed for WindowInsets.isImeVisible, used below to decide whether the price
 * estimate shows.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BidViewSuccess(
    makeOfferPageData: MakeOfferPageData?,
    priceEstimateData: TextData?,
    bidPageState: BidPageState,
    invalidateBidViewPage: () -> Unit,
    modifier: Modifier = Modifier,
    trackPulseEvent: (PulseEvent) -> Unit,
    totalPriceClicked: () -> Unit,
) {
    // Keyed on Unit, so the view event is sent once each time this composable enters composition.
    // A missing adID is sent as the text "null" because toString is called on the nullable value.
    LaunchedEffect(Unit) {
        trackPulseEvent(
            TransactionJourneyTorgetTracking.trackViewFinishShippingAndPayment(
                makeOfferPageData?.apiContext?.adID.toString(),
            ),
        )
    }
    val scrollState = rememberScrollState()
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(WarpTheme.dimensions.space15))
        Header(
            title = makeOfferPageData?.bidPage?.sections?.head?.title ?: "",
            text = makeOfferPageData?.bidPage?.sections?.head?.text ?: "",
        )
        Spacer(Modifier.height(WarpTheme.dimensions.space4))
        // Receives the ad section of the bid page, which may be null.
        BidInfo(
            makeOfferPageData?.bidPage?.sections?.ad,
        )
        Spacer(Modifier.height(WarpTheme.dimensions.space4))
        // Receives the bid section as the label source and the same stringified adID used for view
        // tracking.
        BidTextField(
            bidState = bidPageState.bidState,
            invalidateBidViewPage,
            makeOfferPageData?.bidPage?.sections?.bid,
            makeOfferPageData?.apiContext?.adID.toString(),
            trackPulseEvent = trackPulseEvent,
        )

        // The estimate depends on the bid being valid first. An invalid bid hides it even with the
        // keyboard open; a valid bid shows it only while the keyboard is visible.
        val keyboardShown =
            if (bidPageState.bidState.isValid) {
                WindowInsets.isImeVisible
            } else {
                false
            }
        // A null priceEstimateData also keeps the estimate hidden, whatever the keyboard state.
        if (keyboardShown && priceEstimateData != null) {
            TotalPriceEstimate(
                priceEstimateData = priceEstimateData,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                totalPriceClicked = totalPriceClicked,
            )
        }
        Spacer(Modifier.height(WarpTheme.dimensions.space3))
        MessageToSeller(
            bidPageState.messageState,
            makeOfferPageData?.bidPage?.sections?.message,
            invalidateBidViewPage,
        )
        Spacer(Modifier.weight(1f))
        Spacer(Modifier.height(WarpTheme.dimensions.space3))

        // Previous-bid text appears at the bottom only when the page data contains a lastBid
        // section.
        makeOfferPageData?.bidPage?.sections?.lastBid?.let {
            PreviousBidInfo(it.text, Modifier)
        }
    }
}

/**
 * Draws HTML-tagged text in a rounded, sunken box.
 */
@Composable
fun PreviousBidInfo(
    text: String,
    modifier: Modifier,
) {
    // Modifier order matters here: clipping before background rounds the sunken fill, and padding
    // after background places the space inside the box.
    TextWithHtmlTags(
        text,
        modifier
            .fillMaxWidth()
            .clip(WarpTheme.shapes.roundedMedium)
            .background(WarpTheme.colors.surface.sunken)
            .padding(WarpTheme.dimensions.space2),
    )
}

/**
 * Twelve previews: eight on a Pixel 4 across font scales and light or dark mode, four on a
 * 1280x800 dp tablet spec, each fed by MakeOfferPageDataProvider.
 */
@Preview(name = "Font size .7, bright mode", group = "Mobile", showSystemUi = true, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO, fontScale = .7f, device = Devices.PIXEL_4)
@Preview(name = "Font size .8, bright mode", group = "Mobile", showSystemUi = true, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO, fontScale = .8f, device = Devices.PIXEL_4)
@Preview(name = "Font size 1, bright mode", group = "Mobile", showSystemUi = true, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO, fontScale = 1f, device = Devices.PIXEL_4)
@Preview(name = "Font size 1.1, bright mode", group = "Mobile", showSystemUi = true, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO, fontScale = 1.1f, device = Devices.PIXEL_4)
@Preview(name = "Font size 2, bright mode", group = "Mobile", showSystemUi = true, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO, fontScale = 2f, device = Devices.PIXEL_4)
@Preview(name = "Font size 3, bright mode", group = "Mobile", showSystemUi = true, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO, fontScale = 3f, device = Devices.PIXEL_4)
@Preview(name = "Font size 1, dark mode", group = "Mobile", showSystemUi = true, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_YES, fontScale = 1f, device = Devices.PIXEL_4)
@Preview(name = "Font size 2, dark mode", group = "Mobile", showSystemUi = true, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_YES, fontScale = 2f, device = Devices.PIXEL_4)
@Preview(name = "Font size 1, bright mode", group = "Tablet", showSystemUi = true, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO, fontScale = 1f, device = "spec:width=1280dp,height=800dp,dpi=240")
@Preview(name = "Font size 2, bright mode", group = "Tablet", showSystemUi = true, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO, fontScale = 2f, device = "spec:width=1280dp,height=800dp,dpi=240")
@Preview(name = "Font size 1, dark mode", group = "Tablet", showSystemUi = true, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_YES, fontScale = 1f, device = "spec:width=1280dp,height=800dp,dpi=240")
@Preview(name = "Font size 2, dark mode", group = "Tablet", showSystemUi = true, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_YES, fontScale = 2f, device = "spec:width=1280dp,height=800dp,dpi=240")
@Composable
fun BidViewContentPreview(
    @PreviewParameter(MakeOfferPageDataProvider::class) makeOfferPageData: MakeOfferPageData,
) {
    // Wraps the screen in NMPTheme so the WarpTheme dimensions, shapes and colors used above
    // resolve in the preview.
    NMPTheme {
        MakeOfferScreen(
            onClosePressed = {},
            onBackPressed = {},
            onNextPressed = {},
            totalPriceClicked = {},
            currentStep = 1,
            resetProgress = false,
            nextButtonTitle = makeOfferPageData.getBidViewNextButtonTitle(false),
            hideBackButton = false,
            totalPriceView = TextData("Totalt fra <b>239 kr</b> <del>338 kr</del> med Fiks ferdig", ""),
        ) {
            // The estimate is non-null here, so it can appear when the sample bid counts as valid
            // and the keyboard is visible. The bid text and amounts are fixed sample values, and
            // callbacks do nothing.
            BidViewSuccess(
                makeOfferPageData = makeOfferPageData,
                priceEstimateData = TextData("", ""),
                bidPageState =
                    BidPageState(
                        bidState = BidState(text = "100", offerAmount = 10, offerFormatted = "", suggestedMin = 40000, suggestedMinString = ""),
                    ),
                invalidateBidViewPage = { },
                trackPulseEvent = { },
                totalPriceClicked = { },
            )
        }
    }
}
