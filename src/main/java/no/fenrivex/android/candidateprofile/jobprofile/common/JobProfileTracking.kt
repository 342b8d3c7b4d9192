/*
 * Builds the Pulse events of the job profile area from two private helpers, one for page views and
 * one for button clicks. Each event is tagged with the page title and the profile vertical. Every
 * public function returns a new event and sends nothing; callers pass it on, as the view models do
 * with PulseTrackerHelper.track.
 */
package no.fenrivex.android.candidateprofile.jobprofile.common

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/** The job profile page's and the CV editor's Pulse events: their page views, the page's entries, the saves of each section and the CV file's upload and download. */
object JobProfileTracking {
    private const val PAGE = "Job profile"

    /**
     * A page view whose object carries the given name and the type Page, under the shared title.
     */
    private fun view(name: String) = PulseEvent.viewObject(
        title = PAGE,
        eventObject = PulseEvent.EventObject(name = name, type = "Page"),
    ).withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * A button click with the given intent, e.g. upload uses Create, download and navigation use
     * Open, and section saves use Save.
     */
    private fun click(name: String, intent: PulseIntent) = PulseEvent.clickObject(
        intent = intent,
        title = PAGE,
        eventObject = PulseEvent.EventObject(name = name, elementType = "Button"),
    ).withVertical(PulseVerticalHelper.CommonPages.profile)

    fun trackYourCvPageView() = view("Your CV")
    fun trackNextRolePageView() = view("Next role")
    fun trackUploadCv() = click("Upload CV", PulseIntent.Create)
    fun trackDownloadCv() = click("Download CV", PulseIntent.Open)
    fun trackSaveContactInfo() = click("Save contact info", PulseIntent.Save)
    fun trackSaveSummary() = click("Save summary", PulseIntent.Save)
    fun trackSaveEducation() = click("Save education", PulseIntent.Save)
    fun trackSaveExperience() = click("Save experience", PulseIntent.Save)
    fun trackSaveLanguage() = click("Save language", PulseIntent.Save)
    /**
     * The page's own view uses the same name as the shared title.
     */
    fun trackJobProfilePageView() = view("Job profile")
    fun trackJobProfileSettingsPageView() = view("Job profile settings")
    fun trackYourCvFrontPageClick() = click("Your CV", PulseIntent.Open)
    fun trackEditProfileCard() = click("Edit profile card", PulseIntent.Open)
    fun trackSalaryComparisonClick() = click("Salary comparison", PulseIntent.Open)
    fun trackFavoritesClick() = click("Favorites", PulseIntent.Open)
    fun trackApplicationHistoryClick() = click("Application history", PulseIntent.Open)
}
