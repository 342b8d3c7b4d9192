/*
 * I/O failure variant of MarketGridError, holding the failure as a message string.
 */
package com.oblera.nmp.frontpage.domain.models.marketgrid

data class MarketGridIoError(val error: String) : MarketGridError
