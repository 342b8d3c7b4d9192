@file:JvmName("GetBannersPlacementConfigUsecaseKt")

package com.oblera.nmp.frontpage.domain.usecases.banners

import androidx.annotation.VisibleForTesting

/**
 * Maximum time in milliseconds to wait for the banners placement config.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
const val MAXIMUM_BANNERS_CONFIG_LOADING_TIMEOUT = 1000L
