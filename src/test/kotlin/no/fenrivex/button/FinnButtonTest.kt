/*
 * Renders a primary button, a small secondary borderless button and a disabled destructive button
 * inside the theme, then checks which clicks reach their handlers. Every handler appends a tag to
 * one shared list, so the final assertion checks both which buttons fired and the order they fired
 * in.
 */
package no.fenrivex.button

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import theme.FinnTheme

@RunWith(RobolectricTestRunner::class)
class FinnButtonTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun buttonsReportClicksAndADisabledOneDoesNot() {
        val clicks = mutableListOf<String>()
        compose.setContent {
            FinnTheme {
                Column {
                    FinnButton(text = "Lagre", onClick = { clicks += "save" }, style = ButtonStyle.Primary())
                    FinnBorderlessButton(
                        style = ButtonStyle.Secondary(ButtonSize.Small),
                        text = "Avbryt",
                        onClick = { clicks += "cancel" },
                    )
                    FinnButton(
                        text = "Slett",
                        onClick = { clicks += "delete" },
                        style = ButtonStyle.Destructive(),
                        enabled = false,
                    )
                }
            }
        }
        compose.onNodeWithText("Lagre").performClick()
        compose.onNodeWithText("Avbryt").performClick()
        // The click is still performed on the disabled button, and the assertion below proves it
        // adds nothing to the list.
        compose.onNodeWithText("Slett").assertIsNotEnabled().performClick()
        // The list must hold save then cancel, and no delete.
        assertEquals(listOf("save", "cancel"), clicks)
    }
}
