package com.oblera.nmp.foundation.adinput.managead.upsale

/** A product's price in a product context: rawActual in whole kroner, full as the text shown. */
data class ProductContextPrice(
    val rawActual: Int = 0,
    val full: String? = null,
)
