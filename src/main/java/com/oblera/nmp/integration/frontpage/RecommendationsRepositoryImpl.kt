/*
 * Top-level string constants for this package: a discover context value and an ad type.
 */
package com.oblera.nmp.integration.frontpage

const val DISCOVER_CONTEXT = "android-front"
const val AD_TYPE_HOTEL = "travel-hotel"
