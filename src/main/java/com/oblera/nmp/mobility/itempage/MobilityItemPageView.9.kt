package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.oblera.nmp.mobility.itempage.components.UsedCarOfTheYear
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.motor.MotorSafetyElements
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpLink
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.nam2data.AdMetaData
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.component.KoinComponent
import theme.FinnTheme
import unnamed.MobilityAdResponse

class MobilityItemPageView(context: Context) :
    CoordinatorLayout(context),
    ViewLifecycle,
    KoinComponent {

    private lateinit var objectPageBody: LinearLayout

    private fun renderUsedCarOfTheYear(mobilityAdResponse: MobilityAdResponse?) {
        objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.used_car_of_the_year)?.apply {
            setContent {
                NMPTheme {
                    // Only used-car and leasing ads get content here; any other view type, or a
                    // null response, renders nothing and leaves visibility unchanged.
                    when (mobilityAdResponse?.ad?.adViewType) {
                        "car-used", "car-leasing" -> {
                            val item = mobilityAdResponse.ad as CarMobilityAd
                            UsedCarOfTheYear(
                                image = item.usedCarOfTheYear?.logo?.uri,
                                title = item.usedCarOfTheYear?.title,
                                linkText = item.usedCarOfTheYear?.link?.title,
                                linkUrl = item.usedCarOfTheYear?.link?.uri,
                                onClick = {
                                    item.usedCarOfTheYear?.link?.uri?.let {
                                        presenter.openCustomTab(it)
                                    }
                                }
                            )
                            // The section is only shown once there is a link to open
                            if (item.usedCarOfTheYear?.link?.uri.isNotNullOrEmpty()) {
                                // Visibility is only ever raised here, never set back to hidden,
                                // so a later render without a link keeps an earlier VISIBLE state.
                                this.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    private fun renderMekleView(mobilityAdResponse: MobilityAdResponse?) {
        objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.mekle_section)?.apply {
            setContent {
                val context = LocalContext.current
                val url = mobilityAdResponse?.ad?.mekleDisputeResolutionUrl
                NMPTheme {
                    Column {

                        WarpText(
                            text = context.resources.getString(R.string.mekle_title),
                            color = WarpTheme.colors.text.default,
                            modifier = Modifier.padding(
                                start = FinnTheme.dimensions.paddingMedium,
                                bottom = FinnTheme.dimensions.paddingSmall
                            ),
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            warpTextStyle = WarpTextStyle.Title3,
                        )
                        WarpText(
                            text = context.resources.getString(R.string.mekle_description),
                            color = WarpTheme.colors.text.default,
                            modifier = Modifier.padding(
                                start = FinnTheme.dimensions.paddingMedium
                            ),
                            warpTextStyle = WarpTextStyle.Caption,
                        )

                        WarpLink(
                            modifier = Modifier.padding(
                                start = FinnTheme.dimensions.paddingMedium
                            ),
                            text = context.resources.getString(R.string.mekle_link_title),
                            onActionClick = {
                                if (url != null) {
                                    ActivityUtils.openBrowser(context, url)
                                }
                            },
                            warpTextStyle = WarpTextStyle.Body
                        )
                    }
                }
                // The URL is read from the response again rather than reused from the local val,
                // but both come from the same field.
                if (mobilityAdResponse?.ad?.mekleDisputeResolutionUrl.isNotNullOrEmpty()) {
                    this.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun renderSafetyElements(
        adMetaData: AdMetaData,
        adFeatureAvailability: MobilityFeaturesAvailability?,
        mobilityAdResponse: MobilityAdResponse?
    ) {
        // The view may be absent from the layout, so every visibility write below goes through a
        // safe call.
        val view = objectPageBody.findViewById<MotorSafetyElements>(R.id.safety_elements_view)

        if (isAdPartOfValere(adMetaData)) {
            val item = mobilityAdResponse?.ad as? CarMobilityAd
            // For Valere ads the section shows if at least one of these seven fields is present. A
            // null or non-car ad makes every entry null, which gives GONE.
            view?.visibility = listOf(
                item?.premium,
                item?.rightToExchange,
                item?.rightToExchangeInfo,
                item?.warranty,
                item?.serviceHistory,
                item?.conditionReport,
                item?.homeDelivery
            ).any {
                it != null
            }.let {
                if (it) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        } else if (adFeatureAvailability != null) {
            // When feature usage is disabled, visibility is left as it was.
            if (adFeatureAvailability.featureUsageEnabled) {
                if (isAdPartOfValere(adMetaData) && isAdditionalSafetyElementsEnabled(adFeatureAvailability)) {
                    view?.visibility = View.VISIBLE
                } else {
                    view?.visibility = View.GONE
                }
            }
        } else {
            // With no availability info at all the section is shown by default.
            view?.visibility = View.VISIBLE
        }
    }

}
