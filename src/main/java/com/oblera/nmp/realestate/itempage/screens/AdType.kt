package com.oblera.nmp.realestate.itempage.screens

/** The ad view type of the real-estate ad an object page shows, e.g. "realestate-letting". */
@JvmInline
value class AdType(val value: String)
