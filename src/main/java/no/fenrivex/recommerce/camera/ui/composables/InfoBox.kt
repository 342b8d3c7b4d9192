/*
 * Shows a text box whose title and body appear one letter at a time, in a column that keeps
 * scrolling to its newest text. InfoBoxWithTypeWriter pads the column, makes it scroll vertically,
 * and passes the content's title and body to TypeWriterText. TypeWriterText keeps one growing text
 * state per string and fills both from one coroutine, the title first. Nothing is drawn inside the
 * column when content or its title is null.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.delay
import no.fenrivex.recommerce.camera.models.AiBoxContent
import no.fenrivex.recommerce.camera.models.WelcomeMessage

@Composable
fun InfoBoxWithTypeWriter(modifier: Modifier = Modifier, content: AiBoxContent?) {
    val scrollState = rememberScrollState()

    // The effect is keyed on canScrollForward, so it runs again each time the growing text becomes
    // taller than the visible area. Jumping to maxValue then keeps the last line in view.
    LaunchedEffect(scrollState.canScrollForward) {
        if (scrollState.canScrollForward) {
            scrollState.scrollTo(scrollState.maxValue)
        }
    }
    Column(
        modifier =
            modifier
                .padding(
                    top = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space3,
                    start = WarpTheme.dimensions.space3,
                    end = WarpTheme.dimensions.space3,
                )
                .verticalScroll(scrollState),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1, Alignment.Top),
    ) {
        // The body is shown only when a title exists; a null title hides a non-null body too.
        content?.title?.let { TypeWriterText(it, content.body) }
    }
}

@Composable
private fun TypeWriterText(title: String, description: String) {
    // remember is keyed on each string, so a new title or body resets only that string's reveal to
    // empty.
    val showTitle = remember(title) { mutableStateOf("") }
    val showDescription = remember(description) { mutableStateOf("") }

    // Reveals the text one character at a time
    suspend fun updateValue(text: String, state: MutableState<String>, delayMillis: Long = 20L) {
        var showText: String

        // Each pass shows one more character than is visible now. A 5-letter title takes 5 passes,
        // about 100 ms at the default 20 ms delay. Text that is already fully shown returns at
        // once.
        while (state.value.length < text.length) {
            showText = text.substring(0, state.value.length + 1)
            state.value = showText
            delay(delayMillis)
        }
    }

    // updateValue suspends until its text is fully shown, so the body starts only after the whole
    // title is visible. A change to either key cancels the reveal and starts it again.
    LaunchedEffect(key1 = title, description) {
        updateValue(title, showTitle)
        updateValue(description, showDescription)
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        WarpIcon(
            icon = WarpIconResources.sparkles,
            size = WarpTheme.dimensions.icon.default,
            tint = WarpTheme.colors.icon.secondary,
        )
        WarpText(
            text = showTitle.value,
            modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
            style = WarpTextStyle.Title4,
        )
    }
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
    WarpText(text = showDescription.value, style = WarpTextStyle.Body)
}

@Preview
@Composable
fun InfoBoxWithTypeWriterPreview() {
    val titleContent = "Tip of the Day"
    val bodyContent = "AI says, I am here to help you!"

    NMPTheme {
        InfoBoxWithTypeWriter(content = WelcomeMessage(titleContent, bodyContent))
    }
}
