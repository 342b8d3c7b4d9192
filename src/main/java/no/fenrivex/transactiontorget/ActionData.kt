package no.fenrivex.transactiontorget

/**
 * Object used for displaying a message (title or subtitle text) with actions.
 */
data class ActionData(
    val title: String = "",
    val subTitle: String = "",
    val positiveActionButtonTitle: String = "",
    val negativeActionButtonTitle: String = ""
)
