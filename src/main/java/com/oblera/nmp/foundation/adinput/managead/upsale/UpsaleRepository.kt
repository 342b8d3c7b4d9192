package com.oblera.nmp.foundation.adinput.managead.upsale

import arrow.core.Either
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProductUIModel
import com.oblera.nmp.foundation.adinput.payment.model.ProductOrderResult
import no.fenrivex.android.domain.AdInType

/** The products an ad runs and those it can still buy, for the verticals' ad management, and ordering one. */
interface UpsaleRepository {
    suspend fun getSelectedProducts(adId: Long): List<SelectedProductUIModel>?

    suspend fun getUnselectedProducts(adType: AdInType, adId: Long): List<UnselectedProductItemUIModel>?

    suspend fun orderProduct(adId: Long, productUrn: String): Either<Throwable, ProductOrderResult>
}
