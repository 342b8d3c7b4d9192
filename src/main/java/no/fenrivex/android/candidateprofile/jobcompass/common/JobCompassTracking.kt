/*
 * Builds Pulse tracking events for the compass: page views from a fixed set of page names, and
 * button clicks from a name and an intent. Every event shares one page title and is tagged with
 * the job vertical. The functions only return events; sending them is up to the caller.
 */
package no.fenrivex.android.candidateprofile.jobcompass.common

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/** The job compass's Pulse events: each step's page view and the clicks on its entries and roles. */
object JobCompassTracking {
    private const val PAGE = "Job compass"

    /**
     * There is no entry for LOCATION or SKILLS of JobCompassStep, so those steps cannot send a
     * page view through trackPageView.
     */
    enum class PageView(val pageName: String) {
        LANDING("Job compass landing"),
        OPENNESS("Job compass openness"),
        ASPIRATIONS("Job compass aspirations"),
        EDUCATION("Job compass education"),
        EMPLOYMENT("Job compass employment"),
        PREFERENCES("Job compass preferences"),
        RESULTS("Job compass results"),
    }

    fun trackPageView(pageView: PageView): PulseEvent = PulseEvent.viewObject(
        title = PAGE,
        eventObject = PulseEvent.EventObject(name = pageView.pageName, type = "Page"),
    ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * Every click function below goes through here, so a change to the title, element type or
     * vertical changes each click event.
     */
    private fun click(name: String, intent: PulseIntent) = PulseEvent.clickObject(
        intent = intent,
        title = PAGE,
        eventObject = PulseEvent.EventObject(name = name, elementType = "Button"),
    ).withVertical(PulseVerticalHelper.Job.job)

    fun trackSaveEducationClick() = click("Save education", PulseIntent.Save)
    fun trackDeleteEducationClick() = click("Delete education", PulseIntent.Delete)
    fun trackSaveEmploymentClick() = click("Save employment", PulseIntent.Save)
    fun trackDeleteEmploymentClick() = click("Delete employment", PulseIntent.Delete)
    fun trackOpenRoleDetailsClick() = click("Role details", PulseIntent.Open)
    fun trackRateRolePositiveClick() = click("Role relevant", PulseIntent.Review)
    fun trackRateRoleNegativeClick() = click("Role not relevant", PulseIntent.Review)
    /**
     * Selecting maps to Save and deselecting to Delete. For example, trackRoleToggleClick(true)
     * gives "Select role" with PulseIntent.Save.
     */
    fun trackRoleToggleClick(select: Boolean) =
        click(if (select) "Select role" else "Deselect role", if (select) PulseIntent.Save else PulseIntent.Delete)
}
