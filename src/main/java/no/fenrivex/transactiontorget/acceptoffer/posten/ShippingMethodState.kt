package no.fenrivex.transactiontorget.acceptoffer.posten

/** The carrier product the seller chose on the accept-offer page, and whether it is handed in at a service point. */
data class ShippingMethodState(val productId: String? = null, val isDropOff: Boolean = false)
