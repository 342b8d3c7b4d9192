package com.oblera.nmp.frontpage.data.recommendations.dtos

/**
 * An internal const, so it stays module-only and is inlined wherever used.
 */
internal const val ITEM_CROSSBRAND_RECOS_API_V0_NAME = "CROSSBRAND"
