package com.oblera.nmp.recommerce.shopprofile.util

import no.fenrivex.android.Feature

/** Whether the shop card stands on a shop's ads (else the legacy extended company profile does). */
object RecommerceShopProfileBrandConfig {
    fun supportsShopProfile(): Boolean = !Feature.ENABLE_RECOM_PRO_LEGACY_SHOP_PROFILES.isSupported()
}
