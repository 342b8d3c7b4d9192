/*
 * Renders the buyer contact details step of the make-offer flow with Jetpack Compose.
 * BuyerDetailsViewContent reads the view model. When the view model reports an error, it shows an
 * error layout. Otherwise it takes the contact sections and ad id from the page data and passes
 * them, with the buyer details state and the view model callbacks, into BuyerDetailsView.
 * BuyerDetailsView keeps only its scroll position. It sends a step-two view event and lays out a
 * header followed by the full name and mobile number fields. The preview puts BuyerDetailsView
 * inside MakeOfferScreen at step 2, using provider data and no-op callbacks.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import kotlin.collections.emptyMap

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.compose.FullName
import no.fenrivex.transactiontorget.compose.MobileNumber
import no.fenrivex.transactiontorget.makeoffer.compose.states.BuyerDetailsPageState
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.api.ContactDetailsSections
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageDataProvider
import no.ralrizo.search.commons.SearchKey

/**
 * Uses a fresh BuyerDetailsPageState and an empty ad id, so the fields show their default state.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun BuyerDetailsViewContentPreview(
    @PreviewParameter(MakeOfferPageDataProvider::class) pageData: MakeOfferPageData
) {
    NMPTheme {
        MakeOfferScreen(
            onClosePressed = {},
            onBackPressed = {},
            onNextPressed = {},
            totalPriceClicked = {},
            currentStep = 2,
            resetProgress = false,
            nextButtonTitle = pageData.getBuyerDetailsViewNextButtonTitle(false),
            hideBackButton = false,
        ) {
            BuyerDetailsView(
                modifier = Modifier,
                sections = pageData.contactDetailsPage?.sections,
                buyerDetailsState = BuyerDetailsPageState(),
                invalidateBuyerDetailsPage = {},
                adId = "",
                trackPulseEvent = {}
            )
        }
    }
}

@Composable
fun BuyerDetailsViewContent(
    viewModel: MakeOfferScreenViewModel,
    modifier: Modifier = Modifier,
    onClosePressed: () -> Unit
) {
    val state = viewModel.buyerDetailsState

    if (viewModel.isError) {
        // This runs as part of composition, so it repeats on every recomposition while the error
        // flag stays set.
        viewModel.hideNextButtonAndProgressBar()
        val errorData = getErrorData(viewModel.errorCode)

        val context = LocalContext.current

        ErrorLayout(
            modifier,
            errorData,
            onButtonClick = {
                if (viewModel.errorCode == ErrorResponse.ErrorCode.AD_IS_SOLD.value) {
                    // For the sold-ad error code, the button replaces the screen with the common
                    // search list, with no filters. Every other error code just closes the flow.
                    getNavigator(context)
                        .set(context, GlobalScreens.SearchList(emptyMap(), SearchKey.SEARCH_ID_BAP_COMMON))
                } else {
                    onClosePressed()
                }
            }
        )
    } else {
        val sections = viewModel.makeOfferPageData?.contactDetailsPage?.sections
        // If the page data or API context is null, Kotlin's nullable toString() yields the string
        // "null", not an empty string.
        val adId = viewModel.makeOfferPageData?.apiContext?.adID.toString()
        // The trailing lambda is the trackPulseEvent parameter. It forwards each event to the view
        // model.
        BuyerDetailsView(modifier, sections, state, viewModel::invalidateBuyerDetailsPage, adId) {
            viewModel.trackPulseEvent(it)
        }
    }
}

@Composable
fun BuyerDetailsView(
    modifier: Modifier = Modifier,
    sections: ContactDetailsSections?,
    buyerDetailsState: BuyerDetailsPageState,
    invalidateBuyerDetailsPage: () -> Unit,
    adId: String,
    trackPulseEvent: (PulseEvent) -> Unit
) {
    // The scroll position starts at the top and is remembered across recompositions.
    val scroll = rememberScrollState(0)

    // Keyed on Unit, so the step-two view event fires once when this view enters composition. It
    // fires again only if the view leaves and re-enters composition.
    LaunchedEffect(Unit) {
        trackPulseEvent(
            TransactionJourneyTorgetTracking.trackViewStepTwo(adId)
        )
    }

    Column(
        modifier =
        modifier
            .fillMaxWidth()
            .verticalScroll(scroll)
            .padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))

        // A missing sections or head object falls back to empty strings, so Header always gets
        // non-null text.
        val title = sections?.head?.title ?: ""
        val subtitle = sections?.head?.text ?: ""
        Header(title = title, text = subtitle)

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
        // Both fields receive the same invalidate callback, so either one can ask the page to
        // recheck its state.
        FullName(buyerDetailsState.fullNameState, invalidateBuyerDetailsPage)

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
        MobileNumber(buyerDetailsState.mobileNumberState, invalidateBuyerDetailsPage)
    }
}
