package com.oblera.nmp.mobility.tjm.shared.layout.model

/** A heading of a transaction-journey paragraph: its text and its level, which picks the text style. */
data class TjmParagraphHeaderModel(
    val text: String,
    val type: Type,
) {
    enum class Type { H1, H2, H3, H4, H5, H6, Preabmle, BodyStrong, Unknown }
}
