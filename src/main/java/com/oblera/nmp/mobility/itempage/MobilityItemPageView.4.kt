package com.oblera.nmp.mobility.itempage

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.oblera.nmp.mobility.itempage.components.MobilityAttributesView
import com.oblera.nmp.mobility.itempage.motor.MotorSalesProcessEntryView
import com.oblera.nmp.mobility.itempage.motor.VehiclePriceView
import com.oblera.nmp.mobility.itempage.motor.tjm.TjmActions
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.organisation.CompanyProfile
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.theme.WarpTheme
import android.widget.LinearLayout
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.component.KoinComponent
import theme.FinnTheme
import unnamed.MobilityAdResponse

@Suppress("TooManyFunctions", "LargeClass")
class MobilityItemPageView :
    CoordinatorLayout,
    ViewLifecycle,
    KoinComponent {

    /**
     * Must be assigned before any render or initTjm call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var objectPageBody: LinearLayout

    companion object

    private fun initTjm(
        tjmActions: TjmActions?,
        tjmBannerData: TjmBannerData?
    ) {
        // If either view is absent from the layout, the method returns before doing anything,
        // including hiding the entry view.
        val tjmBanner =
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(
                R.id.tjm_banner
            ) ?: return
        val motorProcessView =
            objectPageBody.findViewById<MotorSalesProcessEntryView>(
                R.id.motor_process_view
            ) ?: return

        // Without both banner data and actions, only the entry view is hidden; the profile card,
        // banner and prices stay as they were.
        if (tjmBannerData == null || tjmActions == null) {
            motorProcessView.visibility = View.GONE
            return
        }

        // With the TJM banner shown, the seller profile card is hidden; a missing card is skipped.
        objectPageBody.findViewById<SingleItemRecyclerComposeView>(
            R.id.user_profile_info_card
        )?.visibility = View.GONE

        tjmBanner.setContent {
            TjmContent(tjmActions, tjmBannerData)
        }

        // Prices are hidden while the TJM flow is shown; a missing price view is skipped.
        objectPageBody.findViewById<VehiclePriceView>(
            R.id.price_view
        )?.hidePrices()

        motorProcessView.load(presenter.adId, tjmBannerData, presenter.result)
        // The entry view becomes visible only after load has been called with this data.
        motorProcessView.visibility = View.VISIBLE
    }

    private fun renderAttributesView(
        mobilityResponse: MobilityAdResponse,
        presenter: MobilityItemPagePresenter
    ) {
        val attributesView =
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(
                R.id.attributes_view_compose
            )
        // A missing attributes view makes both this and the visibility call no-ops.
        attributesView?.setContent {
            NMPTheme {
                MobilityAttributesView(mobilityResponse, presenter)
            }
        }
        attributesView?.visibility = View.VISIBLE
    }

    private fun renderCTAButtonsAurora(
        mobilityAdResponse: MobilityAdResponse,
        pulseVertical: PulseVertical,
        companyProfile: CompanyProfile?
    ) {
        val companyProfileViewModel = presenter.companyProfileViewModel
        val ctaButtons =
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(
                R.id.cta_buttons
            )
        ctaButtons?.setContent {
            // A null profile, or an active flag that is not true, falls through to the
            // inactive-dealer alert, so the contact buttons show only for a profile marked active.
            if (companyProfile?.active == true) {
                FinnTheme {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment =
                        Alignment.Start
                    ) {
                        val disableContactSeller = companyProfile.hideWriteToSeller
                        // The write-to-seller button shows only when hideWriteToSeller is exactly
                        // false; the call button renders either way.
                        if (disableContactSeller == false) {
                            WriteToSellerButton(companyProfileViewModel)
                        }
                        Spacer(Modifier.height(FinnTheme.dimensions.paddingMedium))
                        CallSellerButton(companyProfile, mobilityAdResponse, pulseVertical)
                        Spacer(
                            Modifier.height(FinnTheme.dimensions.paddingMedium)
                        )
                    }
                }
            } else {
                // Inactive dealer: show an alert instead of the contact buttons
                NMPTheme {
                    val title =
                        ctaButtons.context.resources.getString(
                            R.string.dealer_inactive_title
                        )
                    val description =
                        ctaButtons.context.resources.getString(
                            R.string.dealer_inactive_subtitle
                        )
                    WarpAlert(
                        Modifier.padding(WarpTheme.dimensions.space05),
                        WarpAlertType.Critical,
                        title = title,
                        text = description
                    )
                }
            }
        }
        // Made visible in both branches, so either the buttons or the alert show.
        ctaButtons?.visibility = View.VISIBLE
    }

}
