/*
 * Walks the salary flow's steps through the router and checks where each step leads and what it
 * stores. Before each test the server is started and the user's stored profile is dropped. Tests
 * that need the user then sign in, build NmpActivity, route to one step with JobScreens and press
 * through it with click. After that they read the NavController's destination or the employment
 * maps CandidateProfileEndpoints holds. The comparison tests take the profile's first employment,
 * and their comments trace the median they expect.
 */
package no.fenrivex.android.candidateprofile

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithText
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
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType as SalaryJobType
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.CandidateProfileEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The salary flow's steps as the router opens them, over the stand-in's job profile. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class SalaryFlowTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun servers() {
        GwStandInServer.start()
        // The user's profile is dropped before any sign-in in the tests, so edits made by earlier
        // tests don't carry over.
        CandidateProfileEndpoints.profiles.remove(GwStandInServer.TEST_USER_ID)
    }

    /**
     * Null when the NavController has no current destination; the cast throws if
     * nav_host_container holds another kind of fragment.
     */
    private val NmpActivity.destination
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController.currentDestination?.id

    /**
     * Waiting first lets the text appear after a step change before it is pressed; [0] presses the
     * first match when the text shows up more than once.
     */
    private fun click(text: String) {
        compose.awaitText(text)
        compose.onAllNodesWithText(text)[0].performClick()
    }

    @Test
    fun partTimeByTheHourEndsInTheEmptyStateAndFullTimeGoesOnToTheSalary() {
        // This test builds the activity without signing in.
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, JobScreens.JobType(7))
        click("Part time")
        click("Next")
        click("Hourly pay")
        // Two nodes read "Next" at this point, and [1] presses the second one.
        compose.onAllNodesWithText("Next")[1].performClick()
        compose.awaitText("Hourly pay can't be compared yet")
        click("See the comparison")
        // waitForIdle lets the navigation settle before the destination is read; the hourly path
        // still ends on salary_result after its empty state.
        compose.waitForIdle()
        assertEquals(R.id.salary_result, activity.destination)

        // Routing to the job type step again on the same activity checks the full-time path after
        // the part-time one.
        activity.getNavigator().set(activity, JobScreens.JobType(7))
        click("Full time")
        click("Next")
        compose.waitForIdle()
        // Full time leads to salary_info instead of the empty state.
        assertEquals(R.id.salary_info, activity.destination)
    }

    @Test
    fun theJobProfileCheckOffersTheProfilesEmploymentsAndGoesOnWithTheChosenOne() {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, JobScreens.JobProfileCheck)
        compose.awaitText("Backend developer")
        compose.awaitText("A new employment")
        click("Next")
        compose.waitForIdle()
        // currentBackStackEntry is read instead of the destination alone because its arguments are
        // checked too.
        val destination = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
            .navController.currentBackStackEntry
        assertEquals(R.id.salary_employment, destination?.destination?.id)
        // lastEmployment is a string argument; the check only needs it to contain the chosen
        // employment's employer.
        assertEquals(true, destination?.arguments?.getString("lastEmployment")?.contains("Fjord Data AS"))
    }

    @Test
    fun aNewEmploymentNeedsTitleAndEmployerAndAnUnstructuredTitleIsCheckedAgainstTheStructuredOnes() {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, JobScreens.SalaryEmployment())
        click("Next")
        // Next with both fields empty should leave the step and bring up this message.
        compose.awaitText("Fill in both the job title and the employer")

        // Title and employer are each typed in part and then chosen from the full suggestion.
        compose.onAllNodesWithText("For example Backend developer")[0].performTextInput("Backend")
        click("Backend developer")
        compose.onAllNodesWithText("The employer's name")[0].performTextInput("Fjord")
        click("Fjord Data AS")
        // The message's snackbar lies over the button, so Next is pressed through its action.
        compose.onNodeWithText("Next").performSemanticsAction(SemanticsActions.OnClick)
        // The free-text title is then matched against a structured title, and the check below
        // expects "Software developer" to be stored as structuredTitle.
        click("Software developer")
        click("Next")
        // The flow is expected to return to salary_employment once the title is checked.
        await("back on the employment step", shown = { compose.screen() }) { activity.destination == R.id.salary_employment }
        val employments = CandidateProfileEndpoints.profileOf(GwStandInServer.TEST_USER_ID)["employments"] as List<*>
        // Title, structured title and company must match on one entry.
        assertEquals(
            true,
            employments.any { (it as Map<*, *>)["title"] == "Backend developer" && it["structuredTitle"] == "Software developer" && it["company"] == "Fjord Data AS" },
        )
    }

    @Test
    fun theResultComparesTheEmploymentsSalaryWithTheMedianOfTheSalariesHeldForItsTitle() {
        GlobalContext.get().get<LocalSignIn>().login()
        // The first employment in the profile is the one compared; its id goes to SalaryResult
        // through an as Long cast, which throws for any other number type.
        val employment = (CandidateProfileEndpoints.profileOf(GwStandInServer.TEST_USER_ID)["employments"] as List<*>)[0] as Map<*, *>
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, JobScreens.SalaryResult(employment["id"] as Long))
        // The held 600 000, 825 000, 825 000, 900 000 and 950 000 with the profile's own 660 000: median 825 000.
        compose.awaitText(formatBrandCurrency(825000))
        // The profile's 660 000 is 0.8 of the 825 000 median, so it is 20 % below it; the expected
        // text is built with NumberUtils.toPercentage(0.2).
        compose.awaitText("Your salary is ${NumberUtils.toPercentage(0.2)} below the median")
        // The result must also name the structured title it compared against.
        compose.awaitText("Software developer")
    }

    @Test
    fun theSalaryPillOpensTheLandingPageWhoseStartGoesOnToTheJobProfileCheck() {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.JobMarketFront)
        // The salary pill is found by its text on the job market front.
        click("Salary")
        compose.awaitText("Learn about your salary")
        // The landing page must be the salary_landing destination, not only show its heading.
        assertEquals(R.id.salary_landing, activity.destination)
        click("Get started")
        compose.awaitText("Backend developer")
        // Get started must lead to salary_job_profile_check, whose page shows the profile's
        // employment.
        assertEquals(R.id.salary_job_profile_check, activity.destination)
    }

    @Test
    fun theSalaryInfoNeedsABaseSalaryAndIsKeptOnTheEmploymentWhoseComparisonFollows() {
        GlobalContext.get().get<LocalSignIn>().login()
        val employment = (CandidateProfileEndpoints.profileOf(GwStandInServer.TEST_USER_ID)["employments"] as List<*>)[0] as Map<*, *>
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The step opens for the first employment with the full-time job type.
        activity.getNavigator().set(activity, JobScreens.SalaryInfo(employment["id"] as Long, SalaryJobType.FULL_TIME))
        click("Next")
        // Next with no salary entered should leave the step and bring up this message.
        compose.awaitText("Fill in your base salary")

        // The inputs are found as nodes with a set-text action: the first takes the base salary
        // and the second the variable part.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("700000")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("50000")
        // The screen should show the sum, 700 000 + 50 000 = 750 000, before the next answer is
        // chosen.
        compose.awaitText(formatBrandCurrency(750000))
        // The check below expects Yes to be stored as leadershipResponsibility set to true.
        click("Yes")
        click("Next")
        await("the comparison", shown = { compose.screen() }) { activity.destination == R.id.salary_result }
        // The map read before the flow is checked after it, so the salary must have been written
        // into that same map object.
        val salary = employment["salary"] as Map<*, *>
        // The amounts are compared as Ints, so stored Longs would not equal them.
        assertEquals(mapOf("base" to 700000, "variable" to 50000, "total" to 750000), salary["amount"])
        assertEquals(true, salary["leadershipResponsibility"])
        // The held 600 000, 825 000, 825 000, 900 000 and 950 000 with the employment's new 750 000: median 825 000.
        compose.awaitText(formatBrandCurrency(825000))
    }
}
