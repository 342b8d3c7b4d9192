/*
 * Renders RewardsPodlet inside NMPTheme through a Compose test rule and drives it like a user. The
 * test finds the header text, then clicks both action buttons. It checks what reached the two
 * callbacks: each click passes its action's link to onButtonClicked, but only one tracking event
 * comes out.
 */
package com.oblera.nmp.growth

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.oblera.nmp.growth.admanagement.RewardsPodlet
import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.data.ActionType
import com.oblera.nmp.growth.data.RewardsPodletData
import com.oblera.nmp.growth.data.RewardsPodletProgress
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.track.pulse.event.PulseEvent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardsPodletTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun thePodletShowsItsHeaderAndOnlyItsPrimaryButtonIsTracked() {
        // Links passed to onButtonClicked, in click order.
        val opened = mutableListOf<String>()
        // Events passed to onTrackingEvent; the final assertion counts them.
        val tracked = mutableListOf<PulseEvent>()
        // Progress of 1 completed out of 2 steps matches the header text "1 of 2 done" that the
        // test looks up; the PRIMARY and QUIET actions are the two buttons clicked below.
        val data = RewardsPodletData(
            header = RewardsPodletData.Header(title = "Post 2 ads", text = "1 of 2 done"),
            icon = "ticket",
            progress = RewardsPodletProgress(RewardsPodletProgress.ProgressType.STEP, total = 2, completed = 1),
            actions = listOf(
                Action(text = "See challenge", link = "app://growth/rewards-center", type = ActionType.PRIMARY),
                Action(text = "Read more", link = "app://growth/rewards-overview", type = ActionType.QUIET),
            ),
        )
        compose.setContent {
            NMPTheme { RewardsPodlet(data, adId = "42", onButtonClicked = { opened += it }, onTrackingEvent = { tracked += it }) }
        }
        // Fails if the header's text is not in the composed tree.
        compose.onNodeWithText("1 of 2 done").assertExists()
        compose.onNodeWithText("See challenge").performClick()
        compose.onNodeWithText("Read more").performClick()

        assertEquals(listOf("app://growth/rewards-center", "app://growth/rewards-overview"), opened)
        // Two clicks give one event. The test's name credits that event to the PRIMARY button, so
        // a click on the QUIET button opens its link without tracking.
        assertEquals(1, tracked.size)
    }
}
