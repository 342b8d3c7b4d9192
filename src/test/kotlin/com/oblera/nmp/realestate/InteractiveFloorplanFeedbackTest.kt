/*
 * Drives the interactive floor plan's feedback sheet inside a Robolectric-built activity and
 * checks what it sends and what it hands back. Compose content is found by walking the view tree
 * down to each Compose root and reading its merged semantics nodes. A node's click action is
 * invoked directly rather than by dispatching touches. Every wait goes through idle, which steps
 * the main looper until a condition holds or two minutes pass.
 */
package com.oblera.nmp.realestate

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.realestate.itempage.feedback.InteractiveFloorplanBottomSheetFragment
import com.oblera.nmp.start.startPulseStandIn
import java.time.Duration
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RealEstateEndpoints
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The interactive floor plan's feedback sheet: a rating and no comment reach the stand-in gateway, and the sheet hands its thanks to the opener. */
@RunWith(RobolectricTestRunner::class)
class InteractiveFloorplanFeedbackTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }
    }

    @Before
    fun setUp() {
        GwStandInServer.start()
    }

    /**
     * Walks the view tree depth first. A Compose root is measured and laid out first, so freshly
     * composed content appears among its merged semantics nodes. Other view groups recurse into
     * their children in order, and plain views yield nothing.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun View.nodes(): List<SemanticsNode> = when (this) {
        is RootForTest -> {
            measureAndLayoutForTest()
            semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).toList()
        }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
        else -> emptyList()
    }

    /**
     * A node's labels join its text values with its content descriptions, so an icon matched by
     * description and a button matched by text are found the same way. A node with neither yields
     * an empty list.
     */
    private fun SemanticsNode.labels() =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /**
     * Polls until the condition holds and fails with "no <what>" once 120 000 ms of wall time
     * pass. Each round advances Robolectric's main looper by 100 ms and then sleeps 20 ms, so work
     * off the main thread can progress between checks.
     */
    private fun idle(until: () -> Boolean, what: String) {
        val end = System.currentTimeMillis() + 120_000
        while (!until()) {
            check(System.currentTimeMillis() < end) { "no $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun aRatingIsSentAndTheSheetClosesWithItsThanks() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        var result: Bundle? = null
        // The listener is registered before the sheet is shown, under the activity's lifecycle, so
        // the result the sheet posts is caught in result.
        activity.supportFragmentManager.setFragmentResultListener(InteractiveFloorplanBottomSheetFragment.FEEDBACK_RESULT_KEY, activity) { _, bundle -> result = bundle }
        val sheet = InteractiveFloorplanBottomSheetFragment().apply { arguments = bundleOf("AD_ID" to RealEstateEndpoints.LETTING_AD_ID) }
        sheet.show(activity.supportFragmentManager, "feedback")
        // The dialog and its window exist only once the show transaction has run, hence the
        // null-safe chain.
        idle({ sheet.dialog?.window?.decorView?.nodes().orEmpty().any { "Send feedback" in it.labels() } }, "feedback sheet")
        val screen = sheet.requireDialog().window!!.decorView
        // Picks the index-th node, in tree order, that carries the label and has a click action,
        // then runs that action.
        fun click(label: String, index: Int = 0) =
            screen.nodes().filter { label in it.labels() && it.config.getOrNull(SemanticsActions.OnClick) != null }[index]
                .config[SemanticsActions.OnClick].action!!.invoke()
        // The third of five stars: three are full and the rating sent is 3.
        click("Star empty", 2)
        idle({ screen.nodes().count { "Star full" in it.labels() } == 3 }, "three full stars")
        click("Send feedback")
        idle({ result != null }, "the sheet's result")
        assertEquals(
            listOf(RealEstateEndpoints.FloorplanFeedback(RealEstateEndpoints.LETTING_AD_ID, 3, null, "How useful was the interactive floor plan?")),
            RealEstateEndpoints.floorplanFeedback.filter { it.adId == RealEstateEndpoints.LETTING_AD_ID }
        )
        assertEquals(true, result!!.getBoolean(InteractiveFloorplanBottomSheetFragment.SHOW_SNACKBAR_SUCCESS))
        idle({ !sheet.isAdded }, "the sheet to close")
    }

    @Test
    fun aSheetOpenedWithoutArgumentsClosesWithoutAView() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val sheet = InteractiveFloorplanBottomSheetFragment()
        sheet.show(activity.supportFragmentManager, "feedback")
        // Without AD_ID the sheet leaves the fragment manager, and the assertion below requires
        // that it never built a view.
        idle({ !sheet.isAdded }, "the sheet to close")
        assertEquals(null, sheet.view)
    }
}
