/*
 * Top-level constant holding the API name "AD" for the ad recommendation item type.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

const val ITEM_AD_RECOS_API_V0_NAME = "AD"
