package com.oblera.nmp.mobility.tjm.shared.layout.model

/** One screen of a journey layout flow (the guided listing's consent): its id, its sections and the Pulse event of showing it. */
data class TjmScreenModel(
    val id: String = "",
    val sections: List<TjmItemModel.TjmSection>? = null,
    val tracking: Map<String, Any?>? = null,
)
