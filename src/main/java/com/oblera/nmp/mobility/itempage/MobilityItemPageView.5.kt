package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.oblera.nmp.mobility.itempage.components.DealerOverviewCard
import com.oblera.nmp.mobility.itempage.components.VisitUsSection
import com.oblera.nmp.mobility.itempage.digitalreservation.entrypoint.DigitalReservationContent
import com.oblera.nmp.mobility.itempage.offers.InsurancePriceModel
import com.oblera.nmp.mobility.itempage.organisation.CompanyProfile
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.finance.PipOffer
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.component.KoinComponent
import theme.FinnTheme
import unnamed.MobilityAdResponse

// Item page for mobility ads; the render functions fill the compose hosts in the page body.
class MobilityItemPageView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        CoordinatorLayout(context, attrs, defStyleAttr), ViewLifecycle, KoinComponent {

    /**
     * Every render function looks views up through this, so calling one before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var objectPageBody: LinearLayout

    companion object

    private fun renderDealerInfoCard(
            companyProfileViewData: CompanyProfile?,
            adResponse: MobilityAdResponse?,
            pulseVerticalName: PulseVertical?,
            pulseTrackerHelper: PulseTrackerHelper?,
            ownerSnapshot: String?
    ) {
        // Read once, so the composed card keeps this view model instance even if the presenter's
        // property changes later.
        val viewModel = presenter.companyProfileViewModel
        // If the layout has no such view, the call does nothing.
        objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.dealer_info_card)
                ?.let {
                    it.setContent {
                        DealerInfoCard(
                                companyProfile = companyProfileViewData,
                                viewModel,
                                adResponse,
                                pulseVerticalName,
                                pulseTrackerHelper,
                                ownerSnapshot
                        )
                    }
                    // The card is only ever switched on here. With no profile, the view keeps
                    // whatever visibility it already had, even though its content was set.
                    companyProfileViewData?.let { _ ->
                        it.visibility = View.VISIBLE
                    }
                }
    }

    private fun renderDealerOverviewCard(
        companyProfileViewData: CompanyProfile?,
        adResponse: MobilityAdResponse?,
        pulseVerticalName: PulseVertical?,
        pulseTrackerHelper: PulseTrackerHelper?,
        ownerSnapshot: String?
    ) {
        val viewModel = presenter.companyProfileViewModel
        objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.dealer_overview_card)
            ?.let {

                it.setContent {
                    NMPTheme {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(
                                    start = FinnTheme.dimensions.paddingMedium,
                                    top = FinnTheme.dimensions.paddingMedium,
                                    end = FinnTheme.dimensions.paddingMedium,
                                    bottom = FinnTheme.dimensions.paddingMedium,
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The owner counts as an organisation when its URN contains
                            // "organisation" in any letter case. A missing response or URN counts
                            // as not an organisation. With no response, the category argument is
                            // the text "null".
                            VisitUsSection(
                                Modifier,
                                companyProfileViewData?.location,
                                null,
                                pulseVerticalName,
                                pulseTrackerHelper,
                                adResponse?.meta?.adId,
                                adResponse?.meta?.ownerUrn?.contains(
                                    "organisation", true
                                ) ?: false,
                                adResponse?.getCategory().toString(),
                                "Overview",
                            )

                            // Leaves a gap of paddingMedium between the visit section and the
                            // overview card.
                            Spacer(modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium))
                            DealerOverviewCard(
                                companyProfile = companyProfileViewData,
                                objectPagePresenter = presenter,
                                adResponse = adResponse,
                                pulseVerticalName = pulseVerticalName,
                                pulseTrackerHelper = pulseTrackerHelper,
                                ownerSnapshot = ownerSnapshot,
                            )
                        }
                    }
                }
                // Same rule as the info card: it is shown only when a profile exists and is never
                // hidden here.
                companyProfileViewData?.let { _ ->
                    it.visibility = View.VISIBLE
                }
            }
    }

    private fun renderInsuranceOfferView(offer: PipOffer?) {
        objectPageBody.findViewById<ComposeView?>(R.id.insurance_pip_offer_view)
                ?.let {
                    // Unlike the dealer cards, a null offer actively hides the view, so a later
                    // render can remove an offer shown earlier.
                    if (offer != null) {
                        it.apply {
                            // Set before setContent so the first composition already uses it. The
                            // composition then survives detach and is disposed only when the view
                            // tree's lifecycle is destroyed.
                            setViewCompositionStrategy(
                                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                            )
                            setContent {
                                PipOffer(
                                        offer, presenter.insuranceImpressionTrackerHelper
                                ) {
                                    presenter.handleInsurancePipOfferClick()
                                }
                            }
                        }
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
    }

    private fun renderInsurancePriceView(priceModel: InsurancePriceModel) {
        objectPageBody.findViewById<ComposeView?>(
                R.id.insurance_price_view
        )?.let {
            // The insurance price is rendered only when the price_view also exists in the body.
            // Otherwise nothing happens, and the price is not reported as shown.
            val priceView = objectPageBody.findViewById<View>(R.id.price_view)
            priceView?.apply {
                it.setViewCompositionStrategy(
                        ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                it.visibility = View.VISIBLE
                // Reported on every call, before the content is set, so repeated renders report it
                // again.
                presenter.handleInsurancePriceShown()
                it.setContent {
                    InsurancePriceView(priceModel, presenter)
                }
            }
        }
    }

    private fun renderLoanOfferView(pipOffer: PipOffer?) {
        objectPageBody.findViewById<ComposeView?>(R.id.loan_pip_offer_view)?.let {
            // A null offer hides the view, as with the insurance offer.
            if (pipOffer != null) {
                it.apply {
                    setViewCompositionStrategy(
                            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                    )
                    setContent {
                        PipOffer(pipOffer, presenter.financingImpressionTrackerHelper) {
                            presenter.handleFinancingPipOfferClick()
                        }
                    }
                }
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    private fun renderCTADigitalReservation() {
        objectPageBody.findViewById<SingleItemRecyclerComposeView?>(R.id.cta_digital_reservation)
            ?.let {
                it.setContent {
                    NMPTheme {
                        DigitalReservationContent(presenter.digitalReservationViewModel)
                    }
                }
                // Shown unconditionally whenever the view exists.
                it.visibility = View.VISIBLE
            }
    }

    private fun renderLoanWarning(adRes: MobilityAdResponse?) {
        // With no loan warning link, the view is left untouched rather than hidden. Inside, `it`
        // is the link, not the view.
        adRes?.ad?.loanWarningLink?.let {
            objectPageBody.findViewById<SingleItemRecyclerComposeView?>(
                R.id.loan_warning_view
            )?.let { composeView ->
                composeView.setContent {
                    NMPTheme {
                        LoanWarningComponent(it)
                    }
                }
                composeView.visibility = View.VISIBLE
            }
        }
    }
}
