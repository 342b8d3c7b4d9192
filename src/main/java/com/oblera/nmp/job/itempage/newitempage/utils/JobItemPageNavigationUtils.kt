/*
 * Holds the navigation helpers for the job item page. They open external links through Auth, go to
 * the apply, report-ad and search-list screens through the context's navigator, and build the
 * organisation filter for a search.
 */
package com.oblera.nmp.job.itempage.newitempage.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.domain.isFilterlessUnsaveableOrgSearch
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.reportad.ReportAdHelper
import no.ralrizo.search.SearchKey

internal fun openExternalUrl(
    context: Context,
    url: String,
    auth: Auth,
) {
    // Blank or whitespace-only URLs stop here and never reach Auth.
    if (url.isBlank()) {
        return
    }

    auth.openExternalLink(context, url)
}

/**
 * Navigates to the job apply screen, posted to the main thread.
 */
internal fun openNativeFom(
    context: Context,
    adId: Long,
) {
    Handler(Looper.getMainLooper()).post {
        context.getNavigator().set(context, GlobalScreens.JobApply(adId))
    }
}

internal fun openReportAd(
    context: Context,
    adId: Long,
) {
    // Unlike openNativeFom, this navigates at once on the calling thread.
    context.getNavigator().set(context, ReportAdHelper.getReportAdDestination(adId))
}

internal fun openSearchAllAds(
    context: Context,
    orgId: String,
    searchKey: SearchKey,
) {
    val filter = mapOf("orgId" to listOf(orgId))
    // populateFilters is the negation of that check. For org "42" the filter is {"orgId": ["42"]}.
    val populateFilters = !isFilterlessUnsaveableOrgSearch(searchKey, filter)
    context.getNavigator().set(context, GlobalScreens.SearchList(filter, searchKey, populateFilters))
}
