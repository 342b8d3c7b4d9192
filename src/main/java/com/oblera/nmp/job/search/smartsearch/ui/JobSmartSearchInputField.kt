/*
 * Renders a bordered, multi-line text input with a send button pinned to its lower right. The
 * typed text lives only in local remembered state. Each edit is capped at 1000 characters and then
 * reported through onInputChanged. Both the keyboard Send action and the button hand the current
 * text to onSendInputClicked, but only the button clears the field afterwards.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import com.oblera.nmp.job.search.R
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun InputField(
    modifier: Modifier = Modifier,
    onInputChanged: (String) -> Unit,
    onSendInputClicked: (String) -> Unit,
) {
    // Held inside the composable, so callers cannot set or reset the text and only observe it
    // through the two callbacks. It survives recomposition but is lost when the composable leaves
    // the composition.
    var inputText by remember { mutableStateOf("") }
    val maxTextLength = 1000
    // Minimum intrinsic height sizes the row to the text field's height, which gives the button
    // column's fillMaxHeight a bounded height to fill.
    Row(
        modifier = modifier
            .navigationBarsPadding()
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default, WarpTheme.shapes.roundedMedium)
            .border(
                WarpTheme.dimensions.borderWidth1,
                WarpTheme.colors.border.default,
                WarpTheme.shapes.roundedMedium,
            )
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The field starts at three visible lines and grows to six, after which its content
        // scrolls inside it. The keyboard's Send action submits the text but leaves it in the
        // field.
        BasicTextField(
            value = inputText,
            onValueChange = { text ->
                // Truncate long inputs
                if (text.length > maxTextLength) {
                    // A paste that yields 1200 characters keeps only the first 1000. Both the
                    // field and onInputChanged receive that same 1000-character string, so the
                    // reported value never exceeds the cap.
                    inputText = text.take(maxTextLength)
                    val truncatedText = text.take(maxTextLength)
                    onInputChanged(truncatedText)
                } else {
                    inputText = text
                    onInputChanged(text)
                }
            },
            modifier = Modifier
                .weight(1f)
                .padding(
                    horizontal = WarpTheme.dimensions.space1,
                    vertical = WarpTheme.dimensions.space15,
                ),
            textStyle = WarpTheme.typography.body.copy(color = WarpTheme.colors.text.default),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Send,
            ),
            keyboardActions = KeyboardActions(
                onSend = {
                    onSendInputClicked(inputText)
                },
            ),
            singleLine = false,
            maxLines = 6,
            minLines = 3,
            decorationBox = { innerTextField ->
                if (inputText.isEmpty()) {
                    // The hint appears only while the text is empty. innerTextField is still
                    // invoked after it, because the field is neither drawn nor editable unless the
                    // decoration box calls it.
                    WarpText(
                        text = stringResource(R.string.smart_search_text_field_hint),
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.Body,
                    )
                }
                innerTextField()
            },
        )
        Column(
            modifier = Modifier
                .padding(start = WarpTheme.dimensions.space05)
                .fillMaxHeight(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // The weighted spacer takes all free height above the button, pushing the button to
            // the bottom of the row.
            Spacer(Modifier.weight(1f))
            // Submits first, then clears local state. The reset does not call onInputChanged, so a
            // listener's last reported value stays the submitted text.
            IconButton(onClick = {
                onSendInputClicked(inputText)
                inputText = ""
            }) {
                // The icon and its content description come from resources outside this module's
                // own R class.
                Icon(
                    painterResource(no.fenrivex.messaging.R.drawable.ic_chat_reply),
                    contentDescription = stringResource(no.fenrivex.dna.R.string.send),
                    tint = WarpTheme.colors.icon.default,
                )
            }
        }
    }
}
