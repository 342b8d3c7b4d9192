/*
 * Walks the onboarding steps one at a time. Each test calls start to clear the user's profile,
 * sign in and build NmpActivity, then routes straight to one step. Most tests first press Next
 * with nothing filled in and wait for the step's message, then fill the step in and press Next
 * again. Success is read two ways: from the NavController's current destination, through the
 * navController property, and from the profile map CandidateProfileEndpoints holds for the user.
 * Where a wait may fail, compose.screen() is handed to await as its shown argument.
 */
package no.fenrivex.android.candidateprofile

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.start.await
import com.oblera.nmp.start.awaitText
import com.oblera.nmp.start.screen
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.CandidateProfileEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The onboarding's work situation and next role steps, as the router opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class OnboardingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun start(): NmpActivity {
        GwStandInServer.start()
        CandidateProfileEndpoints.profiles.remove(GwStandInServer.TEST_USER_ID)
        GlobalContext.get().get<LocalSignIn>().login()
        return Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    }

    /**
     * Reads the NavController from the NavHostFragment in nav_host_container; the cast throws if
     * that container holds another kind of fragment.
     */
    private val NmpActivity.navController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController

    @Test
    fun theCheckedDetailsAndTheChosenSituationAreKeptAndTheOnboardingGoesOnToTheNextRole() {
        val activity = start()
        // isOnboarding = true is the case in which the Next press below is expected to lead to
        // onboarding_next_role.
        activity.getNavigator().set(activity, GlobalScreens.WorkSituation(isOnboarding = true))
        // Waiting for the user's name makes sure the step's data has loaded before an option is
        // pressed.
        compose.awaitText("Test User")
        compose.onNodeWithText("Student").performClick()
        compose.onNodeWithText("Next").performClick()
        // Moving on is confirmed by the NavController's destination id, not by text on screen.
        await("the next role step") { activity.navController.currentDestination?.id == R.id.onboarding_next_role }
        val profile = CandidateProfileEndpoints.profileOf(GwStandInServer.TEST_USER_ID)
        assertEquals("STUDENT", profile["workSituation"])
        // Besides the chosen situation, the user's name shown on the step must be stored in the
        // profile too.
        assertEquals("Test User", profile["name"])
    }

    @Test
    fun aNextRoleNeedsATitleAndIsKeptWithItsType() {
        val activity = start()
        activity.getNavigator().set(activity, JobScreens.NextRole())
        compose.awaitText("Which roles?")
        // Next with no title chosen should leave the step and bring up the title message.
        compose.onNodeWithText("Next").performClick()
        compose.awaitText("Choose the job title of the role you want")

        // Only part of a title is typed, and the full suggestion is awaited and chosen by its
        // text, so the stored title comes from the suggestion.
        compose.onAllNodesWithText("For example Backend developer")[0].performTextInput("Nurs")
        compose.awaitText("Nurse")
        compose.onNodeWithText("Nurse").performClick()
        compose.onNodeWithText("Part time").performClick()
        // The message's snackbar lies over the button, so Next is pressed through its action.
        compose.onNodeWithText("Next").performSemanticsAction(SemanticsActions.OnClick)
        // compose.screen() is handed to await as shown, so a failed wait carries the screen's
        // tree.
        await("the salary result", shown = { compose.screen() }) { activity.navController.currentDestination?.id == R.id.salary_result }
        val profile = CandidateProfileEndpoints.profileOf(GwStandInServer.TEST_USER_ID)
        // The role is stored as a one-item list holding only its title, and the Part time choice
        // is stored as the type PART_TIME.
        assertEquals(listOf(mapOf("title" to "Nurse")), profile["preferredRoles"])
        assertEquals(listOf(mapOf("type" to "PART_TIME")), profile["preferredRoleTypes"])
    }

    @Test
    fun anEmployedUsersCurrentJobNeedsTitleAndEmployerAndIsKeptBeforeTheOnboardingEnds() {
        val activity = start()
        activity.getNavigator().set(activity, GlobalScreens.WorkSituation(isOnboarding = true))
        compose.awaitText("Test User")
        compose.onNodeWithText("Employed").performClick()
        // Employed leads to the work experience step, and the first Next there is pressed with
        // both fields empty.
        compose.onNodeWithText("Next").performClick()
        compose.awaitText("Work experience")
        compose.onNodeWithText("Next").performClick()
        // The message names both fields, so a title alone or an employer alone would not be
        // enough.
        compose.awaitText("Fill in both the job title and the employer")

        compose.onAllNodesWithText("For example Backend developer")[0].performTextInput("Nurs")
        compose.awaitText("Nurse")
        compose.onNodeWithText("Nurse").performClick()
        // The employer field works like the title field: partial text in, full suggestion chosen.
        compose.onAllNodesWithText("The employer's name")[0].performTextInput("City")
        compose.awaitText("City Hospital")
        compose.onNodeWithText("City Hospital").performClick()
        // Municipal is the sector choice that the check below expects to be stored as
        // LOCAL_GOVERNMENT.
        compose.onNodeWithText("Municipal").performClick()
        // Pressed through its semantics action, as in the role test, since a message may lie over
        // the button.
        compose.onNodeWithText("Next").performSemanticsAction(SemanticsActions.OnClick)
        await("the salary result", shown = { compose.screen() }) { activity.navController.currentDestination?.id == R.id.salary_result }
        val employments = CandidateProfileEndpoints.profileOf(GwStandInServer.TEST_USER_ID)["employments"] as List<*>
        assertEquals(
            true,
            employments.any { (it as Map<*, *>)["title"] == "Nurse" && it["company"] == "City Hospital" && it["sector"] == "LOCAL_GOVERNMENT" && it["isCurrent"] == true },
        )
    }

    @Test
    fun thePlacesAfterTheNextRoleNeedOneAndAreKeptWithTheSkillsThatFollow() {
        val activity = start()
        // JobScreens.Location opens the places step directly, without the steps before it.
        activity.getNavigator().set(activity, JobScreens.Location)
        compose.awaitText("Where do you want to work?")
        compose.onNodeWithText("Next").performClick()
        compose.awaitText("Add at least one place you want to work")

        compose.onAllNodesWithText("Add a place")[0].performTextInput("Berg")
        compose.awaitText("Bergen")
        compose.onNodeWithText("Bergen").performClick()
        compose.onNodeWithText("Next").performSemanticsAction(SemanticsActions.OnClick)
        compose.awaitText("Which skills do you have?")
        // The skills step must also be the onboarding_skills destination, not only show its
        // question.
        assertEquals(R.id.onboarding_skills, activity.navController.currentDestination?.id)
        compose.onAllNodesWithText("Search for a skill")[0].performTextInput("Kot")
        compose.awaitText("Kotlin")
        compose.onNodeWithText("Kotlin").performClick()
        compose.onNodeWithText("Next").performClick()
        await("the salary result", shown = { compose.screen() }) { activity.navController.currentDestination?.id == R.id.salary_result }
        val profile = CandidateProfileEndpoints.profileOf(GwStandInServer.TEST_USER_ID)
        assertEquals(listOf(mapOf("name" to "Bergen")), profile["preferredLocations"])
        // The skill is stored with the Long id 1L and its name; an Int 1 in the map would not
        // equal it.
        assertEquals(listOf(mapOf("id" to 1L, "name" to "Kotlin")), profile["preferredSkills"])
    }

    @Test
    fun theEducationNeedsASchoolAndIsKeptWithItsLevel() {
        val activity = start()
        activity.getNavigator().set(activity, JobScreens.Education)
        // Waiting for "Master" makes sure the level choices are shown before the empty Next is
        // pressed.
        compose.awaitText("Master")
        compose.onNodeWithText("Next").performClick()
        compose.awaitText("Add your schools and studies")

        compose.onAllNodesWithText("For example University of Oslo")[0].performTextInput("Berg")
        compose.awaitText("University of Bergen")
        compose.onNodeWithText("University of Bergen").performClick()
        compose.onNodeWithText("Master").performClick()
        compose.onNodeWithText("Next").performSemanticsAction(SemanticsActions.OnClick)
        await("the salary result", shown = { compose.screen() }) { activity.navController.currentDestination?.id == R.id.salary_result }
        val educations = CandidateProfileEndpoints.profileOf(GwStandInServer.TEST_USER_ID)["educations"] as List<*>
        // single makes sure exactly one education was stored, and that it holds the chosen school.
        assertEquals("University of Bergen", (educations.single() as Map<*, *>)["school"])
        // The level is stored as a nested map whose name holds the chosen level.
        assertEquals("Master", ((educations.single() as Map<*, *>)["level"] as Map<*, *>)["name"])
    }
}
