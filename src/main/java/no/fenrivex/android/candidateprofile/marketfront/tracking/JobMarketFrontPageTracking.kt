/*
 * Builds the job market front's Pulse events through two private helpers, so every event carries
 * the same page title and each public function only names its object.
 */
package no.fenrivex.android.candidateprofile.marketfront.tracking

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/** The job market front's Pulse events: the page view, its pills, the hero's work situation and the AI summary. */
object JobMarketFrontPageTracking {
    private const val PAGE = "Job market front"

    /**
     * A button click with Open intent unless another intent is given; an ad id becomes a one-entry
     * classifiedAds list, and no id leaves that list null.
     */
    private fun click(name: String, intent: PulseIntent = PulseIntent.Open, adId: String? = null) = PulseEvent.clickObject(
        intent = intent,
        title = PAGE,
        eventObject = PulseEvent.EventObject(
            name = name,
            elementType = "Button",
            classifiedAds = adId?.let { listOf(PulseEvent.ClassifiedAd(id = it)) },
        ),
    )

    /**
     * A page view; the ad id, when given, is attached the same way as for clicks.
     */
    private fun view(name: String, adId: String? = null) = PulseEvent.viewObject(
        title = PAGE,
        eventObject = PulseEvent.EventObject(
            name = name,
            type = "Page",
            classifiedAds = adId?.let { listOf(PulseEvent.ClassifiedAd(id = it)) },
        ),
    )

    /**
     * The page view takes the page's own name as its object name.
     */
    fun trackJobMarketFrontPageView() = view(PAGE)
    fun trackClickOnJobProfilePill() = click("Job profile pill")
    fun trackClickOnCvPill() = click("CV pill")
    fun trackClickOnSalaryPill() = click("Salary pill")
    fun trackClickOnSmartSearchPill() = click("Smart search pill")
    fun trackAISummaryView(adId: String) = view("AI summary", adId)
    fun trackAISummaryViewAd(adId: String) = click("AI summary see job", adId = adId)
    fun trackHeroWorkSituationView() = view("Work situation hero")
    /**
     * Uses the same object name as the hero view, with Edit intent where the other clicks use
     * Open.
     */
    fun trackHeroWorkSituationClick() = click("Work situation hero", PulseIntent.Edit)
}
