/*
 * Renders SearchBar inside FinnTheme under Robolectric, types into the field found by its label
 * and then fires its IME action, checking that the typed text reaches onValueChange and that the
 * action calls onSearch exactly once.
 */
package no.fenrivex.ui.components

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import no.fenrivex.ui.components.compose.SearchBar
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import theme.FinnTheme

@RunWith(RobolectricTestRunner::class)
class SearchBarTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun typedTextReachesTheCallerAndTheImeActionSearches() {
        // These two locals are captured by the callbacks below and hold what the field reported
        // back.
        var typed = ""
        var searches = 0
        compose.setContent {
            FinnTheme {
                SearchBar(
                    text = "",
                    label = "Search in Torget",
                    onSearch = { searches++ },
                    onValueChange = { typed = it },
                )
            }
        }
        // The field is found through its label text, since the text passed in is empty.
        compose.onNodeWithText("Search in Torget").performTextInput("sofa")
        assertEquals("sofa", typed)
        // The node is looked up by the typed text, so this step also needs the field to show
        // "sofa" after input.
        compose.onNodeWithText("sofa").performImeAction()
        assertEquals(1, searches)
    }
}
