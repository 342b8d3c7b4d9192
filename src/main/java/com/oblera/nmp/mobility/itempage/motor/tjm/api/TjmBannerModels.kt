package com.oblera.nmp.mobility.itempage.motor.tjm.api

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel

/**
 * The transaction journey's banner on a vehicle's item page (TJM-VERIFIED-SELLER's /api/model):
 * its main banner and, where given, a secondary one; with only a main banner it shows compact.
 */
data class TjmBannerData(
    val main: MainTjmBanner? = null,
    val secondary: SecondaryTjmBanner? = null,
)

/** The main banner: its sections, each with its content and whether it folds. */
data class MainTjmBanner(val sections: List<Section> = emptyList())

data class Section(val content: Content? = null, val expandable: Boolean? = null)

/** The secondary banner: one content, which may fold. */
data class SecondaryTjmBanner(val content: Content? = null, val expandable: Boolean? = null)

/** A banner section's content: its title row, price, text, bullet points and buttons; [expanded] null shows it open. */
data class Content(
    val title: Title? = null,
    val ribbon: Ribbon? = null,
    val price: Price? = null,
    val body: List<Body> = emptyList(),
    val bullets: List<String> = emptyList(),
    val buttons: List<TjmButton> = emptyList(),
    val expanded: Boolean? = null,
)

data class Title(val text: String? = null, val iconId: String? = null)

data class Ribbon(val title: String? = null)

data class Price(val label: String? = null, val valueAsText: String? = null)

/** A line of text, with the id of the icon drawn after it (e.g. "Vipps"). */
data class Body(val text: String? = null, val appendingIconId: String? = null)

/**
 * A button of the transaction journey: its text and look, and what it does: open [url] (when given), show the
 * info sheet [modal], or the journey's [action] (ask for access to the contract, or open the contract's sheet).
 */
data class TjmButton(
    val text: String? = null,
    val type: Type? = null,
    val url: String = "",
    val modal: Modal? = null,
    val action: Action? = null,
) {
    enum class Type { PRIMARY, SECONDARY, LINK }

    enum class Action { REQUEST_ACCESS, CONTRACT }
}

/** The transaction journey's info sheet: its title, text, bullet points and buttons. */
data class Modal(
    val title: Title? = null,
    val body: List<Body> = emptyList(),
    val bullets: List<String> = emptyList(),
    val buttons: List<TjmButton> = emptyList(),
)

/** The contract action's sheet (TJM-APPS-API's create-swiftcourt-contract model): its options, each a section. */
data class TjmContractActionModel(val options: List<TjmItemModel.TjmSection>? = null)
