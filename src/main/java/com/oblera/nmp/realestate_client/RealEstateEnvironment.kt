/*
 * Supplies the gateway base URL used by services.
 */
package com.oblera.nmp.realestate_client

interface RealEstateEnvironment {
    val gwServer: String
}
