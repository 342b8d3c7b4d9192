/*
 * Builds Pulse events for the native job application and sends two of them. The JobApplyTracking
 * functions only return events; trackStepChange and trackUserExit build one and pass it to the
 * given PulseTrackerHelper to send it. Every event carries the same page title and the profile
 * vertical. Each name ends with a space and the ad id, so events from different ads stay apart.
 */
package com.talvimex.job.apply.tracking

import com.talvimex.job.apply.utils.JobApplyCurrentStep
import com.talvimex.job.apply.utils.JobApplyFormVersions
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/** The native job application's Pulse events: the form's view, its steps, its exit and the applicant's choices of files and letter. */
object JobApplyTracking {
    private const val PAGE = "Job application"

    /**
     * Page views name their object as the name, a space and the ad id; for example, "Step X" for
     * ad 123 becomes "Step X 123".
     */
    private fun view(name: String, adId: String) = PulseEvent.viewObject(
        title = PAGE,
        eventObject = PulseEvent.EventObject(name = "$name $adId", type = "Page"),
    ).withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * Clicks default to the Open intent. Starting a cover letter and uploading a document pass
     * Create instead.
     */
    private fun click(name: String, adId: String, intent: PulseIntent = PulseIntent.Open) = PulseEvent.clickObject(
        intent = intent,
        title = PAGE,
        eventObject = PulseEvent.EventObject(name = "$name $adId", elementType = "Button"),
    ).withVertical(PulseVerticalHelper.CommonPages.profile)

    fun trackViewEasyApplyNativeForm(adId: String) = view("Native application form", adId)
    fun trackStep(adId: String, step: String) = view("Step $step", adId)
    fun trackExit(adId: String, step: String) = click("Leave at $step", adId)
    fun trackStartsWritingCoverLetter(adId: String) = click("Start writing cover letter", adId, PulseIntent.Create)
    fun trackClickOnUploadedDocumentToJobProfile(adId: String) = click("Use CV uploaded to job profile", adId)
    fun trackClickOnUseJobProfileAsCV(adId: String) = click("Use job profile as CV", adId)
    fun trackClickOnUploadDocument(adId: String) = click("Upload document", adId, PulseIntent.Create)
    fun trackProfileCVIsAutomaticallyRetrieved(adId: String) = view("Job profile CV retrieved", adId)
    /**
     * For jobTitle "Designer" with a profile, the name is "AI application letter for Designer with
     * job profile", followed by the ad id. Without a profile, the suffix is dropped.
     */
    fun trackClickOnAiApplicationLetter(adId: String, jobTitle: String, hasJobProfile: Boolean) =
        click("AI application letter for $jobTitle${if (hasJobProfile) " with job profile" else ""}", adId)
}

/** Tracks the step the form shows (with the form's version and whether it asks additional questions). */
fun trackStepChange(adId: String, step: JobApplyCurrentStep, hasAdditionalFormFields: Boolean, helper: PulseTrackerHelper, formVersion: JobApplyFormVersions) {
    // For step CV with additional fields, the step string is the version's name, "/CV" and
    // "/questions". trackStep then puts "Step " in front and the ad id at the end.
    helper.track(JobApplyTracking.trackStep(adId, "${formVersion.name}/${step.name}${if (hasAdditionalFormFields) "/questions" else ""}"))
}

/** Tracks that the applicant left the form, and at which step. */
fun trackUserExit(adId: String, step: JobApplyCurrentStep, helper: PulseTrackerHelper) {
    // The step is sent by its enum name.
    helper.track(JobApplyTracking.trackExit(adId, step.name))
}
