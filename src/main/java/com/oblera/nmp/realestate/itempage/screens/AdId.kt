package com.oblera.nmp.realestate.itempage.screens

/** The id of the real-estate ad an object page shows. */
@JvmInline
value class AdId(val value: Long)
