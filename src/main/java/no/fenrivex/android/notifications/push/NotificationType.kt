package no.fenrivex.android.notifications.push

/** The kinds of push message the app shows; FINNBOX is a new message in a conversation. */
enum class NotificationType {
    FINNBOX,
    GENERIC,
    PRICECHANGED,
    SAVEDSEARCH,
    UNKNOWN,
}
