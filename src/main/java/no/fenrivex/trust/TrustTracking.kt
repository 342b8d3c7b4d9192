package no.fenrivex.trust

import no.fenrivex.android.track.pulse.event.PulseEvent

/** The Pulse events of the trust screens. */
object TrustTracking {
    /** A step of the review form shown: step counts from 1, challenge is the step's question. */
    fun viewGiveReviewEvent(isBuyer: Boolean, step: String, challenge: String): PulseEvent =
        PulseEvent.viewObject(
            PulseEvent.EventObject(
                name = "GiveReviewStep",
                object_name = "FeedbackInput",
                categories = mapOf("role" to if (isBuyer) "buyer" else "seller", "step" to step, "challenge" to challenge),
            ),
        )

    /** The "leave review" button of a pending trade. */
    fun clickGiveReview(isBuyer: Boolean): PulseEvent = click("GiveReview", null, "role" to if (isBuyer) "buyer" else "seller")

    fun clickReportEvent(itemId: String?): PulseEvent = click("ReportReview", itemId)

    fun clickStartReport(itemId: String?): PulseEvent = click("StartReport", itemId)

    fun nextReportStep(itemId: String?, page: Int): PulseEvent = click("NextReportStep", itemId, "step" to "$page")

    fun previousReportStep(itemId: String?, page: Int): PulseEvent = click("PreviousReportStep", itemId, "step" to "$page")

    fun closeReportFlow(itemId: String?): PulseEvent = click("CloseReport", itemId)

    fun clickContactFromDispute(itemId: String?): PulseEvent = click("ContactFromReport", itemId)

    fun clickReplyFromDispute(itemId: String?): PulseEvent = click("ReplyFromReport", itemId)

    fun clickSubmitReport(itemId: String?, sensitive: Boolean, tradeHappened: Boolean): PulseEvent =
        click("SubmitReport", itemId, "sensitive" to "$sensitive", "tradeHappened" to "$tradeHappened")

    /** A click on the my-reviews screen, about the traded ad [itemId] when there is one. */
    private fun click(name: String, itemId: String?, vararg categories: Pair<String, String>): PulseEvent =
        PulseEvent.clickObject(
            elementInfo = PulseEvent.EventObject(
                name = name,
                object_name = "PrivateFeedbackList",
                categories = mapOf(*categories) + listOfNotNull(itemId?.let { "itemId" to it }),
            ),
        )
}
