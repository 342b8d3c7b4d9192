/*
 * Opens job search in NmpActivity through the navigator, using GwStandInServer's job ads, and
 * works the result page's sort sheet. The test finds the sort button by its content description
 * and fires its click action directly. It then finds the sheet as Robolectric's latest dialog and
 * picks an option by its text. The two known ad headings are filtered out of the screen's texts so
 * their order can be compared before and after sorting.
 */
package com.oblera.nmp.job.search

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.startPulseStandIn
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.standin.GwStandInServer
import no.ralrizo.search.SearchKey
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The job result page's container (tool bar, view option buttons, sort sheet) as the router opens a job search. */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so that the list lays out all the job ads.
@Config(qualifiers = "h2000dp")
class JobResultPageContainerTest {
    /**
     * startPulseStandIn runs once for the whole class; the gateway server is started per test.
     */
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

    @After
    fun tearDown() {
        GwStandInServer.shutdown()
    }

    /**
     * Collects every RadioButton in the view tree, depth first in child order.
     */
    private fun View.radioButtons(): List<RadioButton> = when (this) {
        is RadioButton -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).radioButtons() }
        else -> emptyList()
    }

    /**
     * Keeps only the two known ad headings, in screen order, so other texts cannot affect the
     * comparison.
     */
    private fun List<String>.order() = filter { it == "Nurse, night shifts" || it == "Android developer in a small team" }

    @Test
    fun theSortSheetsNewestFirstReordersTheJobAds() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.navigator.set(activity, GlobalScreens.SearchList(emptyMap(), SearchKey.SEARCH_ID_JOB_FULLTIME))
        val screen = activity.window.decorView
        // Default order: the Android ad comes before the nurse ad.
        screen.await("both job ads, the first published first") { it.order() == listOf("Android developer in a small team", "Nurse, night shifts") }

        // A lambda, so each call queries the semantics nodes again instead of holding on to a node
        // that may have been rebuilt.
        val sortButton = { screen.nodes().firstOrNull { "Sort" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        await("the sort button") { sortButton() != null }
        // Runs the node's OnClick semantics action directly instead of sending a touch event.
        sortButton()!!.config[SemanticsActions.OnClick].action!!.invoke()
        // The sort sheet is assumed to be the dialog opened most recently.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // The shown lambda supplies the buttons' texts for the failure message if the two options
        // never appear.
        await("the sort options", shown = { sheet.radioButtons().map { it.text } }) { sheet.radioButtons().size == 2 }
        // "Most relevant" is the option checked by default.
        check(sheet.radioButtons().single { it.isChecked }.text == "Most relevant")

        sheet.radioButtons().single { it.text == "Newest first" }.performClick()
        // Newest first turns the order around, so the nurse ad comes first.
        screen.await("the job ads, the last published first") { it.order() == listOf("Nurse, night shifts", "Android developer in a small team") }
        // Picking an option also dismisses the sheet.
        check(!ShadowDialog.getLatestDialog().isShowing)
    }
}
