package com.oblera.nmp.foundation.advertising.domain.usecase

import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentfulData

/** A content-marketing teaser ready to show: its HTML and the teaser it was loaded for. */
data class ContentMarketingData(
    val html: String,
    val contentfulData: ContentfulData,
)
