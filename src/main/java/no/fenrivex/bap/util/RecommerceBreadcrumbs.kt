package no.fenrivex.bap.util

import android.content.Context
import no.fenrivex.bap.model.AdRecommerceBreadcrumbData
import no.fenrivex.bap.model.AdRecommerceBreadcrumbListData
import no.fenrivex.nam2data.BapAdResponse
import no.fenrivex.nam2data.RecommerceAdResponse
import no.fenrivex.nam2data.RecommerceAdViewData

/**
 * The breadcrumbs an ad's own categories give, where no breadcrumbs service answers for it (the
 * seller's preview, the older ads): each category a step, its path the categories up to it.
 */
@Suppress("UNUSED_PARAMETER")
fun createRecommerceBreadcrumbs(context: Context, adViewData: RecommerceAdViewData): AdRecommerceBreadcrumbListData {
    val categories = when (val ad = adViewData.ad) {
        is RecommerceAdResponse -> ad.categories
        is BapAdResponse -> ad.category
    }.orEmpty()
    val steps = categories.mapIndexed { index, name ->
        AdRecommerceBreadcrumbData(
            id = index + 1,
            name = name,
            coBePath = categories.take(index + 1).joinToString("/"),
            relatedParameters = emptyList(),
        )
    }
    return AdRecommerceBreadcrumbListData(
        collapseIndex = adViewData.meta.adId.toString(),
        coBeCategoryPath = categories.joinToString("/"),
        breadcrumbList = steps,
    )
}
