package com.oblera.nmp.realestate.itempage.newconstruction.price

/** The new-construction price block's values, already formatted; PriceView shows each row whose value is there. */
data class PriceViewModel(
    val price: String?,
    val collectiveDebt: String?,
    val salesCost: String?,
    val totalPrice: String?,
)
