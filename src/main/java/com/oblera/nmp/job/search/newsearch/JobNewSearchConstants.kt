package com.oblera.nmp.job.search.newsearch

import androidx.compose.ui.unit.dp

/** Sizes of the new job search page. */
object JobNewSearchConstants {
    object SearchDimens {
        val HOMEPAGE_SEARCH_ICON_SIZE = 24.dp
    }
}
