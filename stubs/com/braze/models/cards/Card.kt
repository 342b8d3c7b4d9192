/*
 * Stand-in for the marketing SDK's content-card model (the SDK and its backend can't be had here).
 * A card holds its id, its key-value extras and its texts; clicks, impressions and dismissals are
 * only recorded on the card. Cards are made by whoever feeds the app (a test, the debug editor).
 */
package com.braze.models.cards

abstract class Card(
    val id: String,
    val extras: Map<String, String>,
    val updated: Long = System.currentTimeMillis() / 1000,
    val isControl: Boolean = false,
    val isDismissibleByUser: Boolean = true,
) {
    var isDismissed: Boolean = false
    var isViewed: Boolean = false
    var isClicked: Boolean = false
        private set
    var impressionCount: Int = 0
        private set

    fun logClick(): Boolean {
        isClicked = true
        return true
    }

    fun logImpression(): Boolean {
        impressionCount++
        return true
    }
}

class ShortNewsCard(
    id: String,
    extras: Map<String, String>,
    val title: String?,
    val description: String,
    val imageUrl: String?,
    updated: Long = System.currentTimeMillis() / 1000,
    isDismissibleByUser: Boolean = true,
) : Card(id, extras, updated, isDismissibleByUser = isDismissibleByUser)

class TextAnnouncementCard(
    id: String,
    extras: Map<String, String>,
    val title: String?,
    val description: String,
    updated: Long = System.currentTimeMillis() / 1000,
    isDismissibleByUser: Boolean = true,
) : Card(id, extras, updated, isDismissibleByUser = isDismissibleByUser)
