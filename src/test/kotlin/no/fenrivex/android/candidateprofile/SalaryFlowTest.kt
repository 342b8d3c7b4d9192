package no.fenrivex.android.candidateprofile

import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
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
import org.robolectric.Shadows.shadowOf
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
        CandidateProfileEndpoints.profiles.remove(GwStandInServer.TEST_USER_ID)
    }

    private fun found(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun awaitText(text: String) {
        val end = System.currentTimeMillis() + 20_000
        while (!found(text)) {
            check(System.currentTimeMillis() < end) {
                val roots = compose.onAllNodes(isRoot())
                "timed out waiting for $text:\n" + roots.fetchSemanticsNodes().indices.joinToString("\n") { roots[it].printToString() }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private val NmpActivity.destination
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController.currentDestination?.id

    private fun click(text: String) {
        awaitText(text)
        compose.onAllNodesWithText(text)[0].performClick()
    }

    @Test
    fun partTimeByTheHourEndsInTheEmptyStateAndFullTimeGoesOnToTheSalary() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, JobScreens.JobType(7))
        click("Part time")
        click("Next")
        click("Hourly pay")
        compose.onAllNodesWithText("Next")[1].performClick()
        awaitText("Hourly pay can't be compared yet")
        click("See the comparison")
        compose.waitForIdle()
        assertEquals(R.id.salary_result, activity.destination)

        activity.getNavigator().set(activity, JobScreens.JobType(7))
        click("Full time")
        click("Next")
        compose.waitForIdle()
        assertEquals(R.id.salary_info, activity.destination)
    }

    @Test
    fun theJobProfileCheckOffersTheProfilesEmploymentsAndGoesOnWithTheChosenOne() {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, JobScreens.JobProfileCheck)
        awaitText("Backend developer")
        awaitText("A new employment")
        click("Next")
        compose.waitForIdle()
        val destination = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
            .navController.currentBackStackEntry
        assertEquals(R.id.salary_employment, destination?.destination?.id)
        assertEquals(true, destination?.arguments?.getString("lastEmployment")?.contains("Fjord Data AS"))
    }
}
