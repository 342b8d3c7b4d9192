/*
 * Shows the free-text comment step of a feedback rating flow. The composable is stateless: the
 * caller owns the review text, each edit comes back through a callback, and the submit button
 * reports the tap through another callback. The buyer/seller flag picks both the question header
 * and the explanation text. A character limit from resources drives a live count in the help text
 * and the field's error state, though submitting is not blocked here. The preview keeps the text
 * in local state so the field can be edited.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.trustcomponent.R
import no.fenrivex.ui.components.compose.preview.BooleanPreviewParameterProvider

@Composable
fun CommentStep(
    modifier: Modifier = Modifier,
    isRoleBuyer: Boolean,
    textReview: String,
    onTextReviewChange: (String) -> Unit,
    onSubmitClicked: () -> Unit,
) {
    // This limit is read once per composition and feeds both the counter text and the error check
    // below, so the two always agree.
    val characterCountLimit = integerResource(R.integer.feedback_character_limit)
    val contentDescription = stringResource(R.string.content_description_feedback_input_field)
    val infoText = if (isRoleBuyer) stringResource(R.string.trust_comment_explanation_for_buyer) else stringResource(
            R.string.trust_comment_explanation_for_seller
        )
    val keyboardController = LocalSoftwareKeyboardController.current
    // The count uses String.length, which counts UTF-16 units. For example, if the limit were 300,
    // typing "Great" gives "5/300. " followed by the explanation.
    val infoAvailable = "${textReview.length}/${characterCountLimit}. $infoText"

    // The outer column fills the available height so the weighted spacer has room to push the
    // button down. Its width is capped by a dimension resource.
    Column(
        modifier = modifier
            .widthIn(max = dimensionResource(R.dimen.feedback_input_max_width))
            .fillMaxSize()
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Question Header
            StepHeader(
                text = if (isRoleBuyer) stringResource(R.string.trust_comment_question_about_seller) else stringResource(
                    R.string.trust_comment_question_about_buyer
                )
            )

            // The field shows only `textReview`, and edits are forwarded without filtering. If the
            // caller does not store the new value, typing has no visible effect. Text past the
            // limit is kept and only flagged. The Done action hides the soft keyboard when a
            // controller exists.
            WarpTextField(
                value = textReview,
                onValueChange = { newText ->
                    onTextReviewChange(newText)
                },
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space5)
                    .fillMaxWidth()
                    .semantics {
                        // `this.` sets the semantics property rather than the local value of the
                        // same name, which holds the string-resource description.
                        this.contentDescription = contentDescription
                    },
                placeholder = stringResource(R.string.trust_comment_input_hint),
                helpText = infoAvailable,
                // Flags the field once the text is longer than the allowed character count
                isError = textReview.length > characterCountLimit,
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences, imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = {
                    keyboardController?.hide()
                }),

                )
        }
        // The weight makes this spacer take all leftover height, which pins the submit button to
        // the bottom of the column.
        Spacer(modifier = Modifier.weight(1f))
        // The button is always enabled, even when the text is over the limit. Its test tag lets UI
        // tests find it.
        WarpButton(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space5)
                .testTag("submit_button")
                .fillMaxWidth()
                .padding(horizontal = WarpTheme.dimensions.space2),
            text = stringResource(R.string.trust_comment_done_button),
            onClick = onSubmitClicked,
        )
    }
}

/**
 * The preview is rendered once for each value the provider supplies for `isRoleBuyer`.
 */
@Composable
@Preview(showSystemUi = true)
private fun CommentStepPreview(
    @PreviewParameter(BooleanPreviewParameterProvider::class) isRoleBuyer: Boolean,
) {
    // Holding the text in remembered state here lets the preview act like a real caller, so typing
    // in interactive mode updates the field and its counter.
    var textReview by remember { mutableStateOf("") }
    NMPTheme {
        CommentStep(
            isRoleBuyer = isRoleBuyer,
            textReview = textReview,
            onTextReviewChange = { textReview = it },
            onSubmitClicked = {},
        )
    }
}
