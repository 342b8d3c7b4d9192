/*
 * Declares one compile-time constant, the commercial ad result page size, set to 13.
 */
package com.oblera.nmp.mobility.commercialads.data

const val COMMERCIAL_AD_RESULT_PAGE_SIZE = 13
