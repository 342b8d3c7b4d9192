package com.talvimex.vertical.model

/** The vertical an ad belongs to, with the ad type that the backend gave for it. */
data class VerticalInfo(
    val vertical: Vertical,
    val adType: String,
)
