/*
 * Renders ImageWithNmpColorPlaceholder with a null url inside NMPTheme and checks that a node with
 * the given test tag and content description still exists.
 */
package no.fenrivex.ui.components

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageWithNmpColorPlaceholderTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun anAdWithoutImageShowsTheNoImagePlaceholder() {
        compose.setContent {
            NMPTheme {
                // A null url is the no-image case, and the tag and the description must still
                // reach the rendered placeholder.
                ImageWithNmpColorPlaceholder(url = null, testTag = "adImage", contentDescription = "Ad without picture")
            }
        }
        compose.onNodeWithTag("adImage").assertExists()
        compose.onNodeWithContentDescription("Ad without picture").assertExists()
    }
}
