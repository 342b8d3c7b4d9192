package com.oblera.nmp.mobility.adinput.tracking

import com.oblera.nmp.foundation.adinput.MobilityTrackingUtils
import com.oblera.nmp.mobility.adinput.product.presentation.ProductPackageArgs
import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseVertical

/** The vehicle ad input's Pulse events (written from ProductSummaryFragment). */
object MobilityAdInputTracking {
    /** The summary of the picked package, with the products that can be bought with it, is shown. */
    fun trackViewUpsaleProducts(adId: Long, adType: AdInType, isNewAd: Boolean, productPackage: ProductPackageArgs): PulseEvent =
        PulseEvent.viewObject(
            title = "Ad insertion - upsale products",
            eventObject = PulseEvent.EventObject(
                name = "ad_insertion_${adType.value}:if_pv05",
                elementType = "Form",
                text = "Upsale products",
                context = mapOf(
                    "isNewAd" to isNewAd.toString(),
                    "productPackage" to productPackage.specificationUrnType,
                ),
                classifiedAds = listOf(PulseEvent.ClassifiedAd(id = adId.toString(), category = MobilityTrackingUtils.getCategory(adType))),
            ),
        ).withVertical(PulseVertical(Vertical.MOBILITY.name, adType.value))
}
