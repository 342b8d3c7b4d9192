/*
 * Collects the values one job ad needs for display into a single immutable value.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.common

import com.oblera.nmp.job.itempage.data.response.Source
import no.ralrizo.search.commons.SearchKey

/**
 * URLs, deadline, location, edit metadata, source, organization and search key may each be null,
 * while easyApply and hasExtendedProfile are always set.
 */
data class AdUi(
    val adId: String,
    val title: String,
    val company: String,
    val bannerUrl: String?,
    val logoUrl: String?,
    val applicationUrl: String?,
    val deadline: String?,
    val easyApply: Boolean,
    val locationText: String?,
    val keyInfo: KeyInfoFields,
    val metaEditedDisplay: String?,
    val metaEditedRaw: String?,
    val source: Source?,
    val hasExtendedProfile: Boolean,
    val organizationId: String?,
    val searchKey: SearchKey?
)
