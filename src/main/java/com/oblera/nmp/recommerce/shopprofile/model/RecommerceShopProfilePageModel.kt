package com.oblera.nmp.recommerce.shopprofile.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import no.fenrivex.android.navigation.GlobalScreens

/**
 * A business shop's profile page as its views show it: the header, the profile tab (description,
 * verification, services, opening hours) and the contact tab (phone, homepage, address and map).
 */
data class RecommerceShopProfilePageModel(
    val shopName: String,
    val logoUrl: String? = null,
    val shopUrl: String? = null,
    val phoneNumber: String? = null,
    val address: String? = null,
    val openMapDto: GlobalScreens.PoiMap? = null,
    val description: String = "",
    val openingHours: RecommerceShopOpeningHoursModel? = null,
    val uniqueSellingPoints: List<RecommerceShopUspModel> = emptyList(),
    val verificationModel: RecommerceShopProfileBusinessVerificationModel? = null,
    val profilePageDeeplinkUrl: String? = null,
)

/** Today's opening status (its text, colour and when it changes) and the hours of each week day. */
data class RecommerceShopOpeningHoursModel(
    @StringRes val currentOpenStatus: Int,
    @StringRes val openStatusChangePrefix: Int?,
    val openStatusChangeSuffix: String?,
    @ColorRes val openingStatusColor: Int,
    val weekDays: List<RecommerceShopOpeningHoursDayModel?>,
)

/** One week day's row: open (its hours), closed, or unknown (null: no row); today's is bold. */
data class RecommerceShopOpeningHoursDayModel(
    val weekDay: String,
    val isOpen: Boolean?,
    val openingTime: String?,
    val boldText: Boolean,
)

/** A service the shop offers (shipping, warranty, ...) with its icon. */
data class RecommerceShopUspModel(
    @DrawableRes val iconId: Int,
    val title: String,
    val description: String,
)
