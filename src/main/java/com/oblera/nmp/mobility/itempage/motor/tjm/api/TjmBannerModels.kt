package com.oblera.nmp.mobility.itempage.motor.tjm.api

/**
 * The transaction journey's banner on a vehicle's item page: its title and text, its buttons and
 * the info sheet ([Modal]) its info button opens.
 */
data class TjmBannerData(
    val title: String? = null,
    val body: String? = null,
    val buttons: List<TjmButton> = emptyList(),
    val modal: Modal? = null,
)

/** A button of the transaction journey: its text, the address it opens and how it looks. */
data class TjmButton(val text: String, val url: String, val type: Type = Type.SECONDARY) {
    enum class Type { PRIMARY, SECONDARY, LINK }
}

/** The transaction journey's info sheet: its title, text, bullet points and buttons. */
data class Modal(
    val title: String? = null,
    val body: String? = null,
    val bullets: List<String> = emptyList(),
    val buttons: List<TjmButton> = emptyList(),
)
