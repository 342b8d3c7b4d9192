/*
 * Drives the job market front through the Robolectric and Compose test APIs. Each test fills in
 * the user's profile or saved-search data through the endpoint objects of GwStandInServer, then
 * signs in and builds NmpActivity. It then routes the activity to GlobalScreens.JobMarketFront and
 * waits for text on screen or for data the endpoints hold. Seeding always comes before
 * openJobMarketFront, so the data is in place when the screen opens. The story test takes over the
 * Compose clock and clears the endpoints it filled in a finally block, so its saved search does
 * not reach later tests.
 */
package no.fenrivex.android.candidateprofile

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.awaitText
import com.oblera.nmp.start.screen
import java.time.Duration
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.CandidateProfileEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.NotificationCenterEndpoints
import no.fenrivex.standin.SavedSearchEndpoints
import no.fenrivex.standin.StoriesEndpoints
import no.ralrizo.search.SearchKey
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The job market front as the router opens it (GlobalScreens.JobMarketFront), with the user's job profile from the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class JobMarketFrontTest {
    /**
     * createEmptyComposeRule sets no content of its own; the content is the NmpActivity each test
     * builds, and the rule only finds and drives its nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun servers() {
        // Runs before every test, ahead of any sign-in or activity the test sets up.
        GwStandInServer.start()
    }

    /**
     * With substring = true a node whose text only contains the given text also counts, so a
     * greeting inside a longer line still matches.
     */
    private fun awaitText(text: String) = compose.awaitText(text, substring = true)

    private fun openJobMarketFront(profileStatusId: Int) {
        // Removing the user's profile first drops what earlier tests stored, so the status written
        // next is the only change from what profileOf gives after the removal.
        CandidateProfileEndpoints.profiles.remove(GwStandInServer.TEST_USER_ID)
        // Only the status id varies between tests: 2 where a greeting is expected, 1 where the
        // work-situation question is expected.
        CandidateProfileEndpoints.profileOf(GwStandInServer.TEST_USER_ID)["profileStatus"] = mapOf("id" to profileStatusId, "name" to "")
        // Sign-in comes before the activity is built, so the activity starts for a signed-in user.
        GlobalContext.get().get<LocalSignIn>().login()
        // setup() carries the activity through create, start and resume, so it is ready before the
        // navigator is asked to route it.
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.JobMarketFront)
    }

    @Test
    fun anActiveJobProfileIsGreetedByName() {
        openJobMarketFront(profileStatusId = 2)
        awaitText("Hi, Test User!")
        awaitText("Keep your job profile up to date")
    }

    @Test
    fun theJobProfilePillOpensTheJobProfilePageWithTheUsersProfile() {
        openJobMarketFront(profileStatusId = 2)
        awaitText("Hi, Test User!")
        // [0] takes the first node with the pill's text, so the press still works if the text
        // shows up more than once.
        compose.onAllNodesWithText("Job profile")[0].performClick()
        awaitText("Your desired next job")
        // The profile page must show the user's name and the applied jobs entry, not only its
        // heading.
        compose.onNodeWithText("Test User").assertExists()
        compose.onNodeWithText("Applied jobs").assertExists()
    }

    /** The strip of the user's saved searches opens a search's story (the root graph's toStory) with its new ads. */
    @Test
    fun theStoryStripOpensTheSavedSearchsStory() {
        StoriesEndpoints.reset()
        NotificationCenterEndpoints.reset()
        // The saved search is filed under the full-time job key with the query "developer"; its
        // returned value ties the story and the notification below to it.
        val developers = SavedSearchEndpoints.add("Developers", SearchKey.SEARCH_ID_JOB_FULLTIME.name, mapOf("q" to listOf("developer")))
        StoriesEndpoints.add(developers, "Developers", null)
        // The notification's text is what the loop below waits for, as the sign that the story has
        // opened with its ad.
        NotificationCenterEndpoints.add(developers, 960001L, "Kotlin developer at Harbour Apps")
        try {
            openJobMarketFront(profileStatusId = 2)
            awaitText("Your saved searches")
            // The story's timer runs on the test's clock, so that the story stays until it is seen.
            compose.mainClock.autoAdvance = false
            // hasText and hasClickAction together pick the clickable "Developers" node and skip
            // any node that only shows the text.
            compose.onAllNodes(hasText("Developers") and hasClickAction()).onFirst().performClick()
            // The loop gives up after 120 seconds of wall time and fails with the screen's tree in
            // the message, so a story that never opens fails instead of hanging.
            val end = System.currentTimeMillis() + 120_000
            while (compose.onAllNodesWithText("Kotlin developer at Harbour Apps").fetchSemanticsNodes().isEmpty()) {
                check(System.currentTimeMillis() < end) { "the story did not open:\n" + compose.screen() }
                // With auto advance off, each round moves the Compose clock 100 ms by hand and
                // then runs the main looper's queued work; the 20 ms sleep gives work off the main
                // thread time between rounds.
                compose.mainClock.advanceTimeBy(100)
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // The story must also offer the link to the complete ad.
            compose.onNodeWithText("See the complete ad").assertExists()
        } finally {
            // Clearing in finally keeps the saved search, story and notification out of later
            // tests even when a check above fails.
            SavedSearchEndpoints.reset()
            StoriesEndpoints.reset()
            NotificationCenterEndpoints.reset()
        }
    }

    @Test
    fun withoutAnActiveJobProfileTheChosenWorkSituationIsKept() {
        openJobMarketFront(profileStatusId = 1)
        awaitText("What is your work situation?")
        // Choosing a situation is the only input; nothing else is pressed before the stored
        // profile is checked.
        compose.onNodeWithText("Student").performClick()
        val profile = CandidateProfileEndpoints.profileOf(GwStandInServer.TEST_USER_ID)
        val end = System.currentTimeMillis() + 120_000
        // The profile map is polled until workSituation reads STUDENT, for at most 120 seconds of
        // wall time, and the map's contents go into the failure message.
        while (profile["workSituation"] != "STUDENT") {
            check(System.currentTimeMillis() < end) { "the stand-in kept no work situation: $profile" }
            // idleFor moves the Robolectric main looper 100 ms ahead and runs the tasks due in
            // that span; the Compose clock is left as the rule drives it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
