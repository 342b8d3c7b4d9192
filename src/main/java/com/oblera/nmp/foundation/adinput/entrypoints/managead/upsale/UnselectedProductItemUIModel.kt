/*
 * Holds one purchasable product offer, with display text and the payment parameters needed to buy
 * it.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale

import androidx.annotation.DrawableRes
import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams

/**
 * `id` is the number parsed from the offer's specification URN.
 */
data class UnselectedProductItemUIModel(
    val title: String,
    val description: String?,
    @param:DrawableRes val icon: Int?,
    val price: String?,
    val paymentParams: PaymentParams,
    val id: Int
)
