package com.oblera.nmp.foundation.advertising.banners.ui

/** How a search result page shows its banners: between list rows, or in a grid's full-width row. */
enum class BannerStyle { LIST, GRID }
