/*
 * Shared length bounds, in characters, for a street address input.
 */
package com.oblera.nmp.kyc

const val STREET_ADDRESS_MAX_LENGTH = 40
const val STREET_ADDRESS_MIN_LENGTH = 1
