/*
 * Checks the status ribbon in both of its forms: the Compose FinnStatusRibbon, composed under
 * FinnTheme, must show its text, and the view-based FinnStatusRibbon must paint its
 * GradientDrawable background with the colour of the style that RibbonStyle.fromString resolved.
 * The same test also fixes fromString's fallback to DEFAULT for an unknown name and for null.
 */
package no.fenrivex.status

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.drawable.GradientDrawable
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import theme.FinnTheme

@RunWith(RobolectricTestRunner::class)
class FinnStatusRibbonTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun composeRibbonShowsItsStatusText() {
        compose.setContent {
            FinnTheme { FinnStatusRibbon(ribbon = Ribbon("Solgt", RibbonStyle.WARNING)) }
        }
        compose.onNodeWithText("Solgt").assertExists()
    }

    @Test
    fun ribbonViewTakesTheColourOfItsStyleAndUnknownNamesFallBackToDefault() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val ribbon = FinnStatusRibbon(context)
        // The colour check below passes only if the lower-case "success" resolves to a style
        // coloured like SUCCESS.
        ribbon.setRibbonStyle(RibbonStyle.fromString("success"))

        // The cast expects setRibbonStyle to leave a GradientDrawable as the background; any other
        // drawable fails the test with a ClassCastException.
        val background = ribbon.background as GradientDrawable
        // Both sides are resolved colour ints, so the resource and the drawable's ColorStateList
        // default are compared by value.
        assertEquals(
            ContextCompat.getColor(context, RibbonStyle.SUCCESS.colorRes),
            background.color!!.defaultColor,
        )
        assertEquals(RibbonStyle.DEFAULT, RibbonStyle.fromString("Reservert"))
        assertEquals(RibbonStyle.DEFAULT, RibbonStyle.fromString(null))
    }
}
