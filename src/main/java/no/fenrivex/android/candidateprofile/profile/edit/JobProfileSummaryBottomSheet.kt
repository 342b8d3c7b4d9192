/*
 * Shows a bottom sheet dialog for editing a free-text summary, with the same dialog setup as the
 * other bottom sheets in this package. The fragment styles the dialog, sets it fully expanded and
 * hosts JobProfileSummaryBottomSheetContent in a ComposeView. The content holds the edited text in
 * local state, marks the field as an error from 2000 characters on, and passes the text to the
 * save callback. Save and cancel both close the sheet; pausing the fragment closes it too.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import theme.FinnTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton

/**
 * The starting summary and the save callback are held as constructor properties and read when the
 * content is composed.
 */
class JobProfileSummaryBottomSheet(
    private val summary: String,
    private val onClickSave: (newSummary: String) -> Unit,
) : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), no.fenrivex.dna.R.style.BottomSheetDialog)
    }

    override fun onPause() {
        super.onPause()
        // The sheet is closed whenever the fragment is paused
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The dismiss lambda is used as a remember key, so the close and save lambdas keep their
        // identity across recompositions.
        val dismissDialog = { dismiss() }

        (dialog as? BottomSheetDialog)?.behavior?.apply {
            isFitToContents = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    JobProfileSummaryBottomSheetContent(
                        summary = summary,
                        onClickClose = remember(dismissDialog) { { dismissDialog() } },
                        onClickSave = remember(this@JobProfileSummaryBottomSheet, dismissDialog) {
                            { newSummary ->
                                onClickSave(newSummary)
                                // The new summary reaches the caller before the sheet closes.
                                dismissDialog()
                            }
                        }
                    )
                }
            }
        }
    }
}

@Composable
internal fun JobProfileSummaryBottomSheetContent(
    summary: String,
    onClickClose: () -> Unit,
    onClickSave: (String) -> Unit
) {
    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingSmall,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingSmall
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The weight makes the title take all the row width the cancel button leaves, so the
            // button stays at the end of the row.
            Text(
                modifier = Modifier
                    .wrapContentSize(Alignment.Center)
                    .weight(1f)
                    .padding(start = FinnTheme.dimensions.paddingMedium),
                text = stringResource(id = R.string.summary_item_title_text),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.title3Strong,
                textAlign = TextAlign.Center
            )
            FinnBorderlessButton(
                Modifier
                    .wrapContentSize(Alignment.CenterEnd),
                ButtonStyle.Primary(),
                true,
                text = stringResource(id = no.fenrivex.dna.R.string.cancel),
                onClick = onClickClose
            )
        }
        // remember has no key, so summary only sets the first value; a later summary passed in
        // during recomposition does not reset what the user typed.
        var textFieldValue by remember { mutableStateOf(TextFieldValue(summary)) }

        // derivedStateOf recomputes only when the text changes, and readers only update when the
        // true/false result flips.
        val isTooLong by remember {
            // The limit is inclusive: 1999 characters gives false and 2000 gives true.
            derivedStateOf { textFieldValue.text.length >= 2000 }
        }
        // The field accepts any length; isTooLong only changes its error styling.
        OutlinedTextField(
            value = textFieldValue,
            onValueChange = { newValue -> textFieldValue = newValue },
            modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium)
                .heightIn(min = 200.dp),
            textStyle = FinnTheme.typography.body,
            label = {
                Text(text = stringResource(id = R.string.summary_item_title_text))
            },
            isError = isTooLong
        )
        // The button is always enabled and passes the current text as typed, with no trimming and
        // no length check, whatever the value of isTooLong.
        FinnButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium),
            text = stringResource(id = R.string.save_button_text),
            style = ButtonStyle.Primary(),
            onClick = { onClickSave(textFieldValue.text) },
        )
    }
}

/**
 * The preview uses no-op callbacks, so it shows only the layout and the starting text.
 */
@Preview
@Composable
fun JobSummaryViewPreview() {
    FinnTheme {
        JobProfileSummaryBottomSheetContent(
            summary = "This is a long text. ",
            onClickClose = {},
            onClickSave = {}
        )
    }
}
