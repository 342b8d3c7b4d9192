package com.oblera.nmp.foundation.advertising.banners.model

/** The banner of a result list's banner cell: its ad data and its position in the list. */
data class BannerContainerViewModel(
    override val advertisingData: AdvertisingData,
    val adapterPosition: Int,
) : IBannerContainerModel
