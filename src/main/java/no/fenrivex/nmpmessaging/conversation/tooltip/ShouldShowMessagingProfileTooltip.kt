/*
 * Functional type that callers invoke like a function to learn whether the tooltip should be
 * shown.
 */
package no.fenrivex.nmpmessaging.conversation.tooltip

fun interface ShouldShowMessagingProfileTooltip {
    operator fun invoke(): Boolean
}
