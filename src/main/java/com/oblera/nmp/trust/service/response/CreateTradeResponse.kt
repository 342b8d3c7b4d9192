package com.oblera.nmp.trust.service.response

/** The trade that picking a buyer creates; its review opens under [tradeId]. */
data class CreateTradeResponse(val tradeId: String)
