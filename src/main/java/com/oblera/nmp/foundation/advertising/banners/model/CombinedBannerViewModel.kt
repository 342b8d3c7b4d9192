/*
 * Pairs the banner container's advertising data with the listener for its information button.
 */
package com.oblera.nmp.foundation.advertising.banners.model

import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener

data class CombinedBannerViewModel(
  override val advertisingData: AdvertisingData,
  val infoButtonListener: AdvertInformationButtonListener,
) : IBannerContainerModel
