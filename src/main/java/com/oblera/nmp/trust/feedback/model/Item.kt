package com.oblera.nmp.trust.feedback.model

/** The ad a trade was about. */
data class Item(
    val id: String?,
    val title: String?,
    val imageUrl: String?,
)
