package com.oblera.nmp.recommerce.shopprofile.viewmodel

import android.content.Context
import androidx.annotation.StringRes
import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileBusinessVerificationModel

/**
 * The shop card of a recommerce shop's ad (RecommerceShopProfileView): the shop's name, logo and
 * contact rows, and what its buttons do. The primary action opens the shop's own site when the
 * shop has one (itemWebLink), else it starts a message to the seller.
 */
class RecommerceShopProfileViewModel(
    val logoUrl: String?,
    val shopName: String,
    val phoneNumber: String?,
    val shopAddress: String?,
    val openShopProfilePage: ((GoToShopProfilePageButtonPosition) -> Unit)?,
    val clickPhoneNumber: () -> Unit,
    val itemWebLink: String?,
    val businessVerificationModel: RecommerceShopProfileBusinessVerificationModel?,
    val clickShowSellersItems: () -> Unit,
    val openSendMessage: (fromStickyCta: Boolean) -> Unit,
    val clickAddress: (Context) -> Unit,
    val openCompanyRegistrationNumberUrl: (String) -> Unit,
    val openItemWebLink: (String) -> Unit,
    val trackPrimaryAction: (isWebLink: Boolean, fromStickyCta: Boolean) -> Unit,
    val useStickyCtaButtonExperiment: Boolean = false,
) {
    @get:StringRes
    val primaryActionText: Int
        get() = if (itemWebLink != null) R.string.shop_profile_go_to_sellers_site else R.string.shop_profile_contact_seller

    fun clickPrimaryAction(fromStickyCta: Boolean = false) {
        trackPrimaryAction(itemWebLink != null, fromStickyCta)
        itemWebLink?.let(openItemWebLink) ?: openSendMessage(fromStickyCta)
    }

    /** Where the button that opens the shop's profile page sits, as tracking tells them apart. */
    enum class GoToShopProfilePageButtonPosition { PRIMARY, BELOW_THE_FOLD }
}
