package com.oblera.nmp.recommerce.search.tracking

/** A result the user sees (at least 75% of it), for the view tracking (written from RecommerceSearchResultList). */
data class VisibleItemData(val adId: Long, val title: String?)
