/*
 * Holds optional click and view tracking maps, both null by default.
 */
package com.oblera.nmp.mobility.landingpage.domain.models

data class PulseTracking(
    val click: Map<String, Any>? = null,
    val view: Map<String, Any>? = null,
)
