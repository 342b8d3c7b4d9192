/*
 * Runs Compose UI tests under Robolectric against the Warp components, each one wrapped in
 * NMPTheme and hosted by the shared compose rule. Every test sets its content once and then finds
 * nodes by text, tag or content description. Later changes come from mutableStateOf variables that
 * the test writes and the composition reads. The assertions that follow rely on the rule letting
 * recomposition settle before each node lookup. No test calls setContent a second time.
 */
package com.oblera.nmp.warp

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTopAppBar
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WarpComponentsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun screenInNmpThemeShowsTopBarTitleAndText() {
        compose.setContent {
            NMPTheme {
                // The lambda's padding argument is what WarpScaffold hands its content, and the
                // text applies it through Modifier.padding.
                WarpScaffold(topBar = { WarpTopAppBar(title = "My ads") }) { padding ->
                    WarpText(text = "Nothing here yet", modifier = Modifier.padding(padding))
                }
            }
        }
        compose.onNodeWithText("My ads").assertExists()
        compose.onNodeWithText("Nothing here yet").assertExists()
    }

    @Test
    fun buttonClickIsSeenAndALoadingButtonIgnoresClicks() {
        // A plain var is enough here because only the click lambda writes it and only test code
        // reads it.
        var clicks = 0
        // Loading is snapshot state, so setting it to true later recomposes the same WarpButton
        // without a second setContent.
        var loading by mutableStateOf(false)
        compose.setContent {
            NMPTheme {
                WarpButton(text = "Send", onClick = { clicks++ }, loading = loading)
            }
        }
        compose.onNodeWithText("Send").performClick()
        assertEquals(1, clicks)

        // Once loading is on, the button must report itself disabled, and the click must not reach
        // onClick, so clicks stays at 1.
        loading = true
        compose.onNodeWithText("Send").assertIsNotEnabled().performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun stateShowsLoadingThenFailureWithRetry() {
        // The state type is observable, so switching it to LoadFailed later swaps the shown
        // content in place.
        var type by mutableStateOf(WarpStateType.Loading)
        var retries = 0
        compose.setContent {
            NMPTheme { WarpState(type = type, onRetry = { retries++ }) }
        }
        // The loading state is checked twice: once for its visible text and once for a node whose
        // content description is "Loading".
        compose.onNodeWithText("Loading…").assertExists()
        compose.onNodeWithContentDescription("Loading").assertExists()

        type = WarpStateType.LoadFailed
        compose.onNodeWithText("Something went wrong").assertExists()
        // Clicking the retry text must call onRetry exactly once.
        compose.onNodeWithText("Try again").performClick()
        assertEquals(1, retries)
    }

    @Test
    fun textFieldTakesTypedTextAndShowsErrorText() {
        compose.setContent {
            NMPTheme {
                // The value is remembered inside the composition and written back by
                // onValueChange, so the field holds exactly what was typed. The WarpText below
                // echoes it for the assertions.
                var value by remember { mutableStateOf("") }
                Column {
                    WarpTextField(
                        value = value,
                        onValueChange = { value = it },
                        modifier = Modifier.testTag("title"),
                        label = "Title",
                        isError = value.length > 5,
                        errorText = "Too long",
                    )
                    WarpText(text = "Typed: $value")
                }
            }
        }
        // "Sofa" has 4 characters, which does not exceed the limit of 5, so isError is false and
        // no error text is shown.
        compose.onNodeWithTag("title").performTextInput("Sofa")
        compose.onNodeWithText("Typed: Sofa").assertExists()
        compose.onNodeWithText("Too long").assertDoesNotExist()

        // Typing " bed" grows the value to "Sofa bed", 8 characters, so isError becomes true on
        // recomposition and "Too long" appears.
        compose.onNodeWithTag("title").performTextInput(" bed")
        compose.onNodeWithText("Too long").assertExists()
    }
}
