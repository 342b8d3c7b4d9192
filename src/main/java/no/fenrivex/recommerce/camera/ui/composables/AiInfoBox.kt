/*
 * Shows an optional AI message in a padded, scrolling column whose title and body appear one
 * character at a time. AiInfoBox joins the emoji and title, then hands them with the body to
 * AiTypeWriterText. AiTypeWriterText holds one text state per string and fills them in a single
 * effect, so the title is fully typed before the body starts. A separate effect on the scroll
 * state jumps to the bottom as the typed text grows past the visible height.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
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
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.coroutines.delay

import no.fenrivex.recommerce.camera.models.AiBoxContent
import no.fenrivex.recommerce.camera.models.WelcomeMessage

@Composable
fun AiInfoBox(
    modifier: Modifier = Modifier,
    content: AiBoxContent? = null,
) {
    val scrollState = rememberScrollState()
    // Keep the newest typed text in view while it grows
    LaunchedEffect(scrollState.canScrollForward) {
        // The effect is keyed on this boolean, so it reruns only when it flips. After scrolling to
        // maxValue it turns false, and it turns true again once new characters overflow.
        if (scrollState.canScrollForward) {
            scrollState.scrollTo(scrollState.maxValue)
        }
    }

    Column(
        modifier =
            modifier
                .padding(
                    start = WarpTheme.dimensions.space3,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space3,
                    bottom = WarpTheme.dimensions.space3,
                ).verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1, alignment = Alignment.Top),
        horizontalAlignment = Alignment.Start,
    ) {
        // With null content the column is still laid out, padded and empty.
        if (content != null) {
            // Null parts are dropped before joining, so no stray space appears. For example, "✨"
            // and "Tip of the Day" give "✨ Tip of the Day".
            AiTypeWriterText(
                title = listOfNotNull(content.emoji, content.title).joinToString(" "),
                description = content.body,
            )
        }
    }
}

@Composable
private fun AiTypeWriterText(
    title: String,
    description: String,
) {
    // The state is keyed on the string, so a new title resets to empty and typing restarts from
    // the first character.
    val titleText = remember(title) { mutableStateOf("") }
    val descriptionText = remember(description) { mutableStateOf("") }

    // Restarts when either string changes. Because updateValue suspends, the body waits until the
    // whole title is shown.
    LaunchedEffect(title, description) {
        updateValue(title, titleText)
        updateValue(description, descriptionText)
    }
    WarpText(
        text = titleText.value,
        style = WarpTextStyle.Title4,
    )
    // This Spacer is a child of the parent Column, so the gap between title and body is space1
    // from the Spacer plus two spacedBy gaps.
    Spacer(Modifier.height(WarpTheme.dimensions.space1))
    WarpText(
        text = descriptionText.value,
        style = WarpTextStyle.Body,
    )
}

// Reveals the value one character at a time, waiting delayTime ms between characters
private suspend fun updateValue(
    value: String,
    valueHolder: MutableState<String>,
    delayTime: Long = 20,
) {
    // Only lengths are compared, and a holder already as long as the value is left alone. For
    // example, "Hi!" shows "H", "Hi", "Hi!", with a delay after each step.
    while (valueHolder.value.length < value.length) {
        valueHolder.value = value.substring(0, valueHolder.value.length + 1)
        delay(delayTime)
    }
}

@Preview
@Composable
fun AiInfoBoxPreview() {
    NMPTheme {
        AiInfoBox(
            content =
                WelcomeMessage(
                    emoji = "✨",
                    title = "Tip of the Day",
                    body = "AI says, I am here to help you!",
                ),
        )
    }
}
