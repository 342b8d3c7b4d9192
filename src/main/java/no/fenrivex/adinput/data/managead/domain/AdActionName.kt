package no.fenrivex.adinput.data.managead.domain

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/** The name of an action the user may take on one of his ads. */
enum class AdActionName {
    EDIT,
    DELETE,
    DISPOSE,
    UNDISPOSE,
    PAUSE,
    PLAY,
    OBJECT_PAGE,
    TRUST_REVIEW,
    SMIDIG_BANK_ID,

    @JsonEnumDefaultValue
    UNKNOWN,
    ;

    companion object {
        /**
         * The sections of the ad management page's action list, in order: what changes the ad's state (sign with
         * bank ID, sold, deactivate, review the trade), then editing and deleting. Actions in no section are not shown.
         */
        val sectionedIds: List<Set<AdActionName>> = listOf(
            setOf(SMIDIG_BANK_ID, DISPOSE, UNDISPOSE, PAUSE, PLAY, TRUST_REVIEW),
            setOf(EDIT, DELETE),
        )
    }
}
