/*
 * Fixed sample announcements for previews: one plain text message and one whose text holds an HTML
 * link.
 */
package no.fenrivex.broadcast

/** Messages the previews show. */
object BroadcastTestData {
    /**
     * Through BroadcastMessage.appliesTo, the first message shows in every container because of
     * ALL_PAGES, and the second only in a container whose scope is FRONTPAGE.
     */
    val broadcastMessages = listOf(
        BroadcastMessage(
            messageId = "1",
            message = "Scheduled maintenance tonight between 01:00 and 03:00.",
            scopes = listOf(BroadcastScope.ALL_PAGES),
        ),
        BroadcastMessage(
            messageId = "2",
            message = "Read more about the change on <a href='https://example.com'>our help pages</a>.",
            scopes = listOf(BroadcastScope.FRONTPAGE),
        ),
    )
}
