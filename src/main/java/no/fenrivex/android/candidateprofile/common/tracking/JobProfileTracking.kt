/*
 * Builds the Pulse tracking events for the job profile screens, one factory function per view or
 * click, and returns each event to the caller rather than sending it. Page views go through
 * PulseEvent.viewObject and clicks through PulseEvent.clickObject. Clicks that lead somewhere
 * chain withTarget to describe the destination page. Every function ends with withVertical,
 * choosing Job.job or CommonPages.profile. The object holds no state of its own, so the functions
 * can be called in any order.
 */
package no.fenrivex.android.candidateprofile.common.tracking

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

class JobProfileTracking {
    companion object {
        /**
         * Both arguments are used twice. With objectId "job_pv73" and stepName "Work situation",
         * the id is "job_profile:job_pv73", and the objectId and the data entry stepName are both
         * "Work situation".
         */
        fun trackJobProfileOnboardingSteps(objectId: String, stepName: String): PulseEvent = PulseEvent.viewObject(
            PulseIntent.View,
            "Job profile onboarding",
            PulseEvent.EventObject(
                id = "job_profile:$objectId",
                pageType = "Form",
                objectId = stepName,
                data = mapOf(
                    "action" to "Create job profile",
                    "stepName" to stepName,
                ),
            ),
        ).withVertical(PulseVerticalHelper.Job.job)


        /**
         * The typed query becomes the objectId, so each distinct suggestion text is reported as
         * its own object.
         */
        fun trackAutoCompleteSuggestionClick(query: String): PulseEvent = PulseEvent.clickObject(
            PulseIntent.Apply,
            "Autocomplete suggestion",
            PulseEvent.EventObject(
                id = "job_profile_autocomplete_suggestion",
                pageType = "UIElement",
                data = mapOf("pageType" to "Form"),
                objectType = "Button",
                objectId = query
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.profile)


        /**
         * This takes no arguments, so every call describes the same confirmation page view.
         */
        fun trackJobSummaryPageView(): PulseEvent = PulseEvent.viewObject(
            PulseIntent.View,
            "Job profile onboarding",
            PulseEvent.EventObject(
                id = "job_profile:job_pv80",
                pageType = "Confirmation",
                objectId = "Job profile onboarding",
            )
        ).withVertical(PulseVerticalHelper.Job.job)

        /**
         * The outer pageType is "UserProfilePage", while the data map carries a separate pageType
         * value of "my_account".
         */
        fun trackJobProfilePageView(): PulseEvent = PulseEvent.viewObject(
            PulseIntent.View,
            "Job profile",
            PulseEvent.EventObject(
                id = "job_profile:job_pv31",
                data = mapOf("pageType" to "my_account"),
                pageType = "UserProfilePage",
                objectId = "Job Profile created",
            )
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * No objectId is passed, so the event object is identified by its id alone.
         */
        fun trackJobProfileEditProfileEvent(): PulseEvent = PulseEvent.clickObject(
            PulseIntent.Edit,
            "Job profile",
            PulseEvent.EventObject(
                id = "job_profile_edit",
                data = mapOf("pageType" to "UserProfilePage"),
                objectType = "Button",
                pageType = "UIElement"
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * withTarget adds the destination of this click: a Confirmation page titled "Job profile"
         * under the id "job_profile:job_pv30".
         */
        fun createJobProfileSaveEvent(): PulseEvent = PulseEvent.clickObject(
            PulseIntent.Register,
            "Job profile",
            PulseEvent.EventObject(
                id = "job_profile_complete_onboarding",
                pageType = "UIElement",
                objectType = "Button",
                data = mapOf("pageType" to "Form")
            ),
        ).withTarget(
            "job_profile:job_pv30",
            "Confirmation",
            "Job profile"
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * The caller supplies the id, intent and event name, and only position varies the data.
         * Kotlin's mapOf keeps the last value for a repeated key, so data ends up as pageType
         * "Form" plus position.
         */
        fun trackCvUploadEvent(objectId: String, intent: PulseIntent, eventName: String, position: String): PulseEvent = PulseEvent.clickObject(
            intent,
            eventName,
            PulseEvent.EventObject(
                id = objectId,
                pageType = "UIElement",
                objectType = "Button",
                data = mapOf("pageType" to "UserProfilePage", "pageType" to "Form", "position" to position)
            )
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * This is a Link opened with the Open intent, and its target is a Listing page named
         * "Search result".
         */
        fun trackJobProfileBackToSearch(): PulseEvent = PulseEvent.clickObject(
            PulseIntent.Open,
            "Go to search result",
            PulseEvent.EventObject(
                id = "job_profile_back_to_search_results",
                pageType = "UIElement",
                objectType = "Link",
                data = mapOf("pageType" to "Confirmation")
            )
        ).withTarget(
            "job_profile:job_pv30",
            "Listing",
            "Search result"
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * The placement argument is stored under "position". The target names its categories
         * argument and passes no title, so it relies on withTarget's parameter default for the
         * omitted argument.
         */
        fun trackRecommendationButtonClick(placement: String): PulseEvent = PulseEvent.clickObject(
            PulseIntent.Open,
            "Go to job recommendations",
            PulseEvent.EventObject(
                id = "job_profile_recommendations_click",
                pageType = "UIElement",
                objectType = "Link",
                data = mapOf("position" to placement, "pageType" to "Page")
            )
        ).withTarget(
            "job_profile:JOB_pv37",
            "Listing",
            categories = mapOf("pageType" to "UserProfilePage")
        ).withVertical(PulseVerticalHelper.CommonPages.profile)


        /**
         * The data position is fixed to "Job profile confirmation", and the target adds a pageType
         * category of "my_account".
         */
        fun trackJobProfileClickEditProfileInSummary(): PulseEvent = PulseEvent.clickObject(
            PulseIntent.Edit,
            "Job profile",
            PulseEvent.EventObject(
                id = "job_profile_edit_in_summary_click",
                pageType = "UIElement",
                objectType = "Link",
                data = mapOf("position" to "Job profile confirmation", "pageType" to "UserProfilePage")
            ),
        ).withTarget(
            "job_profile:JOB_pv31",
            "UserProfilePage",
            "Job profile",
            categories = mapOf("pageType" to "my_account")
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Only eventObject is given, so the intent and name come from viewObject's parameter
         * defaults. The data marks the layout as "List".
         */
        fun trackJobProfileRecommendationsPageView(): PulseEvent = PulseEvent.viewObject(
            eventObject = PulseEvent.EventObject(
                id = "job_profile:job_pv37",
                pageType = "Listing",
                objectId = "Job profile recommendations",
                data = mapOf("layout" to "List"),
            )
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * This is a page view with the same construction as the recommendations page view, but its
         * data pageType is "landingpage".
         */
        fun trackJobProfileLandingPageView(): PulseEvent = PulseEvent.viewObject(
            eventObject = PulseEvent.EventObject(
                id = "job_profile:job_pv38",
                pageType = "UserProfilePage",
                objectId = "Job profile landing page",
                data = mapOf("pageType" to "landingpage"),
            )
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * The skip button is reported with the Dismiss intent, and its data places it on a Form.
         */
        fun trackLandingPageSkipButtonClick(): PulseEvent = PulseEvent.clickObject(
            PulseIntent.Dismiss,
            "Job profile",
            PulseEvent.EventObject(
                id = "job_profile_landing_page_skip_button",
                pageType = "UIElement",
                objectType = "Button",
                data = mapOf("position" to "Job profile", "pageType" to "Form"),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * The data map mixes String and Int values. stepNumber is always 1, whatever stepName is
         * passed.
         */
        fun trackJobUserCheckPageView(stepName: String): PulseEvent = PulseEvent.viewObject(
            eventObject = PulseEvent.EventObject(
                id = "job_profile:job_pv39",
                pageType = "Form",
                objectId = "Job profile login",
                data = mapOf("stepName" to stepName, "stepNumber" to 1, "action" to "Create job profile"),
            )
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * This uses the Filter intent on an Icon object. Unlike most clicks here, it is tagged
         * with the Job vertical.
         */
        fun trackFilterClickFromRecommendations(): PulseEvent = PulseEvent.clickObject(
            PulseIntent.Filter,
            "Go to search result",
            PulseEvent.EventObject(
                id = "job_recommendations_filter_click",
                pageType = "UIElement",
                objectType = "Icon",
                data = mapOf("position" to "Job recommendations")
            )
        ).withTarget(
            "job_profile:JOB_pv30",
            "Listing",
            "Search result"
        ).withVertical(PulseVerticalHelper.Job.job)

        /**
         * The target carries its category under "elementType", where the other targets use
         * "pageType", and the event is tagged with the Job vertical.
         */
        fun trackJobProfileClickFromRecommendations(): PulseEvent = PulseEvent.clickObject(
            PulseIntent.Open,
            "Job profile",
            PulseEvent.EventObject(
                id = "job_recommendations_profile_click",
                pageType = "UIElement",
                objectType = "Link",
                data = mapOf("position" to "Job recommendations")
            )
        ).withTarget(
            "job_profile:JOB_pv31",
            "UserProfilePage",
            "Job profile",
            categories = mapOf("elementType" to "my_account")
        ).withVertical(PulseVerticalHelper.Job.job)
    }
}
