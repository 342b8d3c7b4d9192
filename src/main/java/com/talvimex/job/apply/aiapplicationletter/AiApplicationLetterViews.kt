/*
 * Stateless Compose views for the AI application letter assistant: the entry choice between
 * assistant and upload, the toolbar title, the loading line, the preview dialog, the quick-action
 * row, the on/off switch with its tooltip, and the bubbles of one conversation turn. Apart from
 * the quick-action row's scroll position, none keeps state. Every choice leaves through a
 * callback, and every flag arrives as a parameter. The caller therefore keeps the switch and the
 * tooltip in step by passing them the same value, and it decides which turn a copy or use click
 * belongs to.
 */
package com.talvimex.job.apply.aiapplicationletter

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.talvimex.job.apply.data.model.AiApplicationLetterQuickAction
import com.talvimex.job.apply.data.model.DisplayModel
import no.fenrivex.android.jobapply.R
import theme.FinnTheme

/** The toolbar's title while the AI application letter assistant shows. */
@Composable
fun AiApplicationLetterToolbarView() {
    WarpText(text = stringResource(R.string.ai_application_letter_toolbar_title), style = WarpTextStyle.Title5)
}

/** The cover letter step's two ways to a letter: the AI assistant (which also takes a letter written by hand) or a file. */
@Composable
fun AiApplicationLetterEntryButtons(onOpenAiApplicationLetterClick: () -> Unit, onUploadCoverLetterClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
    ) {
        WarpText(text = stringResource(R.string.ai_application_letter_button_description))
        WarpButton(text = stringResource(R.string.ai_application_letter_button_title), onClick = onOpenAiApplicationLetterClick, fullWidth = true)
        // This secondary button uses the same send-document string that JobUploadButton takes as
        // its default label. The file route then reads the same on both screens.
        WarpButton(text = stringResource(R.string.job_button_send_document), onClick = onUploadCoverLetterClick, style = WarpButtonStyle.Secondary, fullWidth = true)
    }
}

/** Shown while the assistant writes. */
@Composable
fun AiApplicationLetterLoadingView(modifier: Modifier = Modifier, text: String) {
    // The caller supplies the text, so the same subtle-coloured line can show different loading
    // messages. The modifier is applied only to the text.
    WarpText(text = text, modifier = modifier, color = FinnTheme.warpColors.text.subtle)
}

/** The cover letter in full, in a dialog that a tap outside closes. */
@Composable
fun AiApplicationLetterPreviewView(text: String, onDismissPreviewDialog: () -> Unit) {
    // With the Dialog's default properties, both the back button and a tap outside call
    // onDismissPreviewDialog. The caller must stop composing this view there, or the dialog stays
    // open.
    Dialog(onDismissRequest = onDismissPreviewDialog) {
        // The background comes before the padding, so the padding is filled too. Without a
        // background the dialog content would have no surface of its own behind the text.
        Column(modifier = Modifier.background(FinnTheme.warpColors.background.default).padding(FinnTheme.dimensions.paddingMedium)) {
            WarpText(text = stringResource(R.string.ai_application_letter_generated_text_title), style = WarpTextStyle.Title5)
            WarpText(text = text, modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall))
        }
    }
}

/** The quick actions the assistant can be asked for, as a row of buttons. */
@Composable
fun AiAssistantQuickActions(quickActionList: List<AiApplicationLetterQuickAction>, onUserQuickActionClick: (AiApplicationLetterQuickAction) -> Unit) {
    // The scroll comes before the padding, so the padding scrolls with the buttons instead of
    // staying fixed at the edges. An empty list still draws a row whose height is just this
    // padding.
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(FinnTheme.dimensions.paddingSmall),
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
    ) {
        // The buttons follow the list's order. A click hands back the enum value itself, so the
        // caller can read actionQuery for the request.
        quickActionList.forEach { action ->
            WarpButton(text = stringResource(action.textResId), onClick = { onUserQuickActionClick(action) }, style = WarpButtonStyle.Utility, small = true)
        }
    }
}

/** Switches the assistant on (it writes) or off (the applicant writes the letter). */
@Composable
fun AiApplicationToggleView(modifier: Modifier = Modifier, isSelected: Boolean, subtleBackgroundColor: Color, onValueChanged: (Boolean) -> Unit) {
    // The caller's modifier is applied first. This adds only horizontal padding, so the row's
    // height comes from the Switch.
    Row(
        modifier = modifier.background(subtleBackgroundColor).padding(horizontal = FinnTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(
            text = stringResource(if (isSelected) R.string.ai_application_letter_ai_assistant_on else R.string.ai_application_letter_ai_assistant_off),
            modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall),
        )
        // The switch is controlled. It moves only when the caller passes a new isSelected after
        // onValueChanged, so a caller that ignores the callback leaves both the switch and its
        // label unchanged.
        Switch(checked = isSelected, onCheckedChange = onValueChanged)
    }
}

/** What the applicant asked, as a bubble. */
@Composable
fun AiAssistantUserInputItem(modifier: Modifier = Modifier, data: String, textBackgroundColor: Color) {
    // The background is set before the padding, so the bubble colour fills the padded area around
    // the text.
    WarpText(text = data, modifier = modifier.background(textBackgroundColor).padding(FinnTheme.dimensions.paddingMedium))
}

/** The assistant's answer: its explanation and the letter, which can be copied or used as the cover letter. */
@Composable
fun AiAssistantApiResponseItem(data: DisplayModel, onCopyLetterClicked: () -> Unit, onUseLetterClicked: () -> Unit, textBackgroundColor: Color) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
    ) {
        // The explanation is left out when it is null or blank. Because of spacedBy, that also
        // removes its gap, and the letter starts at the top.
        data.interaction.modelExplanation?.takeIf { it.isNotBlank() }?.let { WarpText(text = it) }
        // A null modelText shows as an empty padded bubble, and the copy and use buttons still
        // appear below it.
        WarpText(text = data.interaction.modelText.orEmpty(), modifier = Modifier.fillMaxWidth().background(textBackgroundColor).padding(FinnTheme.dimensions.paddingMedium))
        // Neither button passes any data. The caller binds each callback to the turn it built this
        // item for.
        Row(horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall)) {
            WarpButton(text = stringResource(R.string.ai_application_letter_copy), onClick = onCopyLetterClicked, style = WarpButtonStyle.Secondary, small = true)
            WarpButton(text = stringResource(R.string.ai_application_letter_use_as_application_letter), onClick = onUseLetterClicked, small = true)
        }
    }
}

/** The tooltip that tells what the assistant does in its current mode. */
@Composable
fun TooltipContent(modifier: Modifier = Modifier, isToggleActive: Boolean, subtleBackgroundColor: Color) {
    Column(modifier = modifier.background(subtleBackgroundColor).padding(FinnTheme.dimensions.paddingMedium)) {
        // The title and the description each choose their string from isToggleActive, so both
        // always describe the same mode.
        WarpText(
            text = stringResource(if (isToggleActive) R.string.ai_application_letter_tooltip_ai_on_title else R.string.ai_application_letter_tooltip_ai_off_title),
            style = WarpTextStyle.BodyStrong,
        )
        WarpText(text = stringResource(if (isToggleActive) R.string.ai_application_letter_tooltip_ai_on_description else R.string.ai_application_letter_tooltip_ai_off_description))
    }
}
