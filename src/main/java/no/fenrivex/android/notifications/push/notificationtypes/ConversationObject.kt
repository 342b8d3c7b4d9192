/*
 * Groups a conversation's two participants, its messages, an id and an optional subject.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import androidx.core.app.Person

data class ConversationObject (val you: Person, val sender: Person, val messages: List<MessageData>, val id: String, val subject: String?)
