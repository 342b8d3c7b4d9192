/*
 * Splits an optional adId and PpIdValues into per-vendor identifier objects once, during
 * construction. Each public field is then fixed, and it is null when its source data is absent.
 */
package com.oblera.pulse.tracker.advertising.vendoridentifiers

import com.oblera.pulse.tracker.advertising.PpIdValues

data class AdvertisingIdentifiers(private val adId: String?, private val ppIdValues: PpIdValues?) {

    val xandr: XandrAdIdentifiers?
    val adform: AdformAdIdentifiers?
    val delta: DeltaAdIdentifiers?
    val brandmetrics: BrandMetricsIdentifiers?
    val martailer: MartailerIdentifiers?

    init {
        // Built if either source exists. For example, adId "a" with null ppIdValues gives
        // XandrAdIdentifiers(null, null, "a").
        xandr = if (adId == null && ppIdValues?.xandr == null) null
            else XandrAdIdentifiers(
                ppId1 = ppIdValues?.xandr?.ppId1,
                ppId2 = ppIdValues?.xandr?.ppId2,
                adId = adId
            )
        // Null whenever ppIdValues or its adform entry is null. The three lines below follow the
        // same rule.
        adform = ppIdValues?.adform?.let {AdformAdIdentifiers(ppId1 = it.ppId1, ppId2 = it.ppId2)}
        delta = ppIdValues?.delta?.let{DeltaAdIdentifiers(ppId1 = it.ppId1, ppId2 = it.ppId2)}
        brandmetrics = ppIdValues?.brandmetrics?.let{BrandMetricsIdentifiers(it.ppId1, it.ppId2)}
        martailer = ppIdValues?.martailer?.let{MartailerIdentifiers(ppId1 = it.ppId1, ppId2 = it.ppId2)}
    }
}
