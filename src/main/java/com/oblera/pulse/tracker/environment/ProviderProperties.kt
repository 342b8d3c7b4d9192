/*
 * Holds the client id, product name, product type and tag. A non-empty product or type argument
 * wins; otherwise they fall back to the application signature and the tablet or phone label.
 */
package com.oblera.pulse.tracker.environment

import com.oblera.pulse.tracker.internal.utils.TextUtils

class ProviderProperties(
        applicationProperties: ApplicationProperties,
        deviceProperties: DeviceProperties,
        sdrnClientId: String,
        product: String?,
        productType: String?,
        val productTag: String?) {

    /**
     * The SDRN client id of the client application
     */
    val id: String
    val product: String
    val productType: String

    init {
        id = sdrnClientId
        val isTablet = deviceProperties.isTablet
        this.product = if (!TextUtils.isEmpty(product)) product!! else applicationProperties.signature
        // An explicit type is kept even on a tablet.
        this.productType = when {
            !TextUtils.isEmpty(productType) -> productType!!
            isTablet -> ProductType.ANDROID_TABLET_APP.type
            else -> ProductType.ANDROID_APP.type
        }
    }
}
