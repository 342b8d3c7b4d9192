/*
 * Opens the object page for ad 900001 through the app navigator and waits until its view lists the
 * seller's other ads. It then taps the cell holding "Listing 2" and checks that the object page
 * for 900002 follows. The screen is read through Compose semantics: nodes walks the view tree to
 * each Compose root and flattens its unmerged semantics tree level by level, and texts collects
 * the Text values. Every wait polls a condition while draining the main looper, failing after two
 * minutes.
 */
package no.fenrivex.bap

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The suggestions under a recommerce ad (the seller's other ads), as the object page shows them from the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class RecommerceSuggestionsTest {
    @Before
    fun servers() {
        GwStandInServer.start()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(20)
        }
    }

    private val NmpActivity.shown: Fragment?
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /**
     * A Compose root yields its whole unmerged semantics tree breadth-first, a view group recurses
     * into its children, and any other view yields nothing. The sequence ends at the first level
     * with no children, where takeIf returns null.
     */
    private fun View.nodes(): List<SemanticsNode> = when (this) {
        is ViewRootForTest -> generateSequence(listOf(semanticsOwner.unmergedRootSemanticsNode)) { nodes ->
            nodes.flatMap { it.children }.takeIf { it.isNotEmpty() }
        }.flatten().toList()
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
        else -> emptyList()
    }

    /**
     * A node can hold several Text entries; orEmpty covers nodes that hold none.
     */
    private fun View.texts() = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun `a recommerce ad shows the seller's other ads, and a tap on one opens its page`() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Idling lets the activity's start-up work run before navigating.
        idle()
        activity.getNavigator().set(activity, GlobalScreens.ObjectPage(adId = 900001L))
        idle()
        // A plain cast, so the test fails here if any other fragment is on top.
        val page = activity.shown as ObjectPageContainerFragment
        // containsAll needs exact string matches, not substrings.
        await("the seller's other ads") { page.requireView().texts().containsAll(listOf("Listing 1", "More from the seller", "Listing 2")) }

        // the ad opens from its cell
        val cell = page.requireView().nodes().last { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                generateSequence(listOf(node)) { it.flatMap { n -> n.children }.takeIf { c -> c.isNotEmpty() } }.flatten()
                    .any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Listing 2" } }
        }
        // Invokes the OnClick semantics action directly instead of sending a touch.
        cell.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        // A safe cast, since some other fragment can be on top while navigation runs.
        await("the other ad's page") { (activity.shown as? ObjectPageContainerFragment)?.requireArguments()?.getLong("adId") == 900002L }
        val other = activity.shown as ObjectPageContainerFragment
        // The new page must show both "Listing 2" and "Listing 1".
        await("its title") { "Listing 2" in other.requireView().texts() && "Listing 1" in other.requireView().texts() }
        assertEquals(900002L, other.requireArguments().getLong("adId"))
    }
}
