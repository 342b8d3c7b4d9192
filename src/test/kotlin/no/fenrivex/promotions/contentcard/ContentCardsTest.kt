/*
 * Tests content cards by building a Braze TextAnnouncementCard from JSON and passing it to
 * ContentCardRepository.onCardsUpdated, as the SDK would. The card's extras choose where it goes:
 * inline on the front page, or in a modal dialog when "presentation" is "modal". Each test finds
 * the card in the Compose semantics of the activity window or the latest dialog by its content
 * description. It invokes the card's "Hide" custom action directly, then expects the card gone and
 * the repository's front-page flow back to ContentCardState.Empty.
 */
package no.fenrivex.promotions.contentcard

import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.braze.enums.CardKey
import com.braze.models.cards.TextAnnouncementCard
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.startPulseStandIn
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.standin.GwStandInServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Content cards as the marketing SDK hands its cards to the app's card store, shown by the front page that the app starts on. */
@RunWith(RobolectricTestRunner::class)
class ContentCardsTest {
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

    /** A text announcement card in the SDK's content-card form; its key-value extras tell the app where and how to show it. */
    private fun card(extras: Map<String, String>) = TextAnnouncementCard(
        JSONObject(
            mapOf(
                "id" to "braze-1", "tp" to "text_announcement", "ca" to 1_700_000_000L, "ea" to -1L, "v" to false,
                "cl" to false, "d" to false, "r" to false, "p" to false, "db" to true, "t" to false, "uw" to false,
                "tt" to "Spring sale", "ds" to "Everything half price", "e" to JSONObject(extras),
            ),
        ),
        CardKey.Provider(true),
    )

    /**
     * Takes the first semantics node whose content description has an entry starting with "Spring
     * sale", the card's title, or null if there is none. orEmpty covers nodes that have no
     * description.
     */
    private fun cardNode(screen: View) = screen.nodes()
        .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it.startsWith("Spring sale") } }

    /**
     * A dialog has its own window, so its decor view is searched instead of the activity's.
     */
    private fun cardNode(dialog: Dialog) = cardNode(dialog.window!!.decorView)

    @Test
    fun aFrontPageCardShowsInThePagesListAndItsHideRemovesIt() {
        val screen = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get().window.decorView
        // Takes the repository from Koin's global context, from which the running app also
        // resolves it, so cards pushed here reach the front page.
        val cards = GlobalContext.get().get<ContentCardRepository>()
        // Only cardLocation "frontpage" is set and there is no presentation key, so the card shows
        // inline in the page's list.
        cards.onCardsUpdated(listOf(card(mapOf("cardId" to "spring", "cardLocation" to "frontpage"))))

        await("the card in the page") { cardNode(screen) != null }
        // Runs the "Hide" custom action without a tap; single fails unless the card offers exactly
        // one action with that label.
        cardNode(screen)!!.config[SemanticsActions.CustomActions].single { it.label == "Hide" }.action()
        await("the card to go") { cardNode(screen) == null }
        // Hiding the only card leaves the front-page flow Empty, not merely without that card on
        // screen.
        assertEquals(ContentCardState.Empty, cards.contentCardFrontpageFlow.value)
    }

    @Test
    fun aModalFrontPageCardShowsOverTheFrontPageAndItsHideClosesIt() {
        Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val cards = GlobalContext.get().get<ContentCardRepository>()
        // presentation "modal" makes the same front-page card open in a dialog over the page.
        cards.onCardsUpdated(listOf(card(mapOf("cardId" to "spring", "cardLocation" to "frontpage", "presentation" to "modal"))))

        // ?.let with == true counts "no dialog yet" as not done, so the wait continues until a
        // showing dialog holds the card.
        await("the modal card") { ShadowDialog.getLatestDialog()?.let { it.isShowing && cardNode(it) != null } == true }
        val dialog = ShadowDialog.getLatestDialog()
        val hide = cardNode(dialog)!!.config[SemanticsActions.CustomActions].single { it.label == "Hide" }
        hide.action()
        // The Hide action must dismiss the whole dialog, not just remove the card from it.
        await("the modal to close") { !dialog.isShowing }
        assertEquals(ContentCardState.Empty, cards.contentCardFrontpageFlow.value)
    }
}
