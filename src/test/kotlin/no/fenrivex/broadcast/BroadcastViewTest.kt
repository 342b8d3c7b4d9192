package no.fenrivex.broadcast

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BroadcastViewTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val manager = BroadcastManager(
        listOf(
            BroadcastMessage("1", "Maintenance tonight", listOf(BroadcastScope.ALL_PAGES)),
            BroadcastMessage("2", "New on my page", listOf(BroadcastScope.MY_PAGE)),
            BroadcastMessage("3", "Front page news", listOf(BroadcastScope.FRONTPAGE)),
        ),
    )

    @Before
    fun startDi() {
        startKoin { modules(module { single { manager } }) }
    }

    @After
    fun stopDi() {
        stopKoin()
    }

    @Test
    fun bannerShowsTheMessagesOfItsScopeAndADismissHidesOne() {
        compose.setContent { BroadcastView(BroadcastScope.MY_PAGE) }

        compose.onNodeWithText("Maintenance tonight").assertExists()
        compose.onNodeWithText("New on my page").assertExists()
        compose.onNodeWithText("Front page news").assertDoesNotExist()

        compose.onAllNodesWithContentDescription("Close")[1].performClick()
        compose.onNodeWithText("New on my page").assertDoesNotExist()
        compose.onNodeWithText("Maintenance tonight").assertExists()
    }
}
