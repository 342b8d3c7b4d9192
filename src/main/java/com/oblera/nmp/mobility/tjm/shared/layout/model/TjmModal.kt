package com.oblera.nmp.mobility.tjm.shared.layout.model

/** One item of a transaction journey sheet: a paragraph of text, or a button with its address. */
sealed class TjmItemModel {
    data class Paragraph(val text: String) : TjmItemModel()
    data class Button(val text: String, val url: String) : TjmItemModel()
}

/** A transaction journey sheet (e.g. the contract's): its title and items. */
data class TjmModal(val title: String? = null, val items: List<TjmItemModel> = emptyList())
