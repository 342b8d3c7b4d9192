package com.oblera.nmp.growth

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.texts
import java.time.Duration
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GrowthEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rewards centre as its deep link opens it, over the stand-in rewards service, for the signed-in user. */
@RunWith(RobolectricTestRunner::class)
class RewardsCenterTest {
    /**
     * Runs once for the whole class, before any test starts an activity.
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
        GrowthEndpoints.users.clear()
    }

    /** Every window's views: the page, and the sheets' and dialogs' own windows. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        // WindowManagerGlobal is a hidden platform class reached by reflection, and its mViews
        // field holds each window's root view. toList copies that list, so later window changes
        // don't alter the result.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    /**
     * Only shown windows are searched, so the views of a dismissed sheet are skipped.
     */
    private fun nodes(): List<SemanticsNode> = windows().filter { it.isShown }.flatMap { it.nodes() }

    private fun texts() = windows().filter { it.isShown }.flatMap { it.texts() }

    private fun await(what: String, condition: (List<String>) -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition(texts())) {
            check(System.currentTimeMillis() < end) { "no $what: ${texts()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Taps the last clickable node that shows [text] (the one on top), or with [first] the first one. */
    private fun tap(text: String, first: Boolean = false) {
        // A node matches when its texts contain the string exactly and it has a click action. The
        // action is invoked without any touch event, and the looper is then idled so its effects
        // run before the next lookup.
        val shown = nodes().filter { text in it.texts() && SemanticsActions.OnClick in it.config }
        (if (first) shown.first() else shown.last()).config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the app, signs the local user in and opens the rewards centre past its first-time onboarding. */
    private fun openRewardsCentre() {
        // setup() takes the activity through create, start and resume before the user signs in.
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        GlobalContext.get().get<LocalSignIn>().login()
        // The deep link reaches the running activity as a new intent, after sign-in.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://growth/rewards-center")))
        await("the onboarding") { "Welcome to the rewards centre" in it }
        tap("Skip")
        await("the challenges") { "Sell three items" in it && "Electronics seller" in it }
    }

    @Test
    fun aChallengeOpensItsPageWhereTheRewardsCodeIsCopied() {
        openRewardsCentre()
        assertTrue("Unlocks when you have sold three items" in texts())
        tap("See details")
        await("the challenge's page") { "Your reward" in it && "SHIP-7Q4K" in it && "Terms" in it }
        // Tapping the code copies it, so the clipboard's first item must hold that same code.
        tap("SHIP-7Q4K")
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        assertEquals("SHIP-7Q4K", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun aRewardsDetailsSheetUsesTheRewardOnAListing() {
        openRewardsCentre()
        // first = true picks the first of the several "See reward" buttons.
        tap("See reward", first = true)
        await("the reward's listings") { "Valid for 30 days" in it && "Road bike" in it }
        tap("Road bike")
        tap("Use reward")
        await("the confirmation") { "The reward is used on Road bike." in it }
        tap("Use it")
        await("the used reward") { "Used on Road bike" in it }
        val reward = GrowthEndpoints.users.getValue(GwStandInServer.TEST_USER_ID).rewards.getValue("reward-bump")
        assertEquals("USED", reward.status)
    }

    @Test
    fun seeAllOpensTheRewardsOverviewInItsTabs() {
        openRewardsCentre()
        tap("See all")
        await("the overview") { "Available" in it && "Used" in it && "Shipping voucher" in it }
        tap("Used")
        await("the used tab") { "No used rewards" in it }
    }
}
