package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.annotation.StringRes
import com.oblera.nmp.recommerce.shopprofile.R

/** The profile page's tabs in their order on screen; the row selects them by ordinal. */
enum class ShopProfileTab(@StringRes val titleStringRes: Int) {
    ITEMS(R.string.shop_profile_tab_shop_items),
    PROFILE(R.string.shop_profile_tab_profile),
    CONTACT(R.string.shop_profile_tab_contact),
}

/** How the items tab lays out the shop's items. */
enum class DisplayOption { List, Grid }
