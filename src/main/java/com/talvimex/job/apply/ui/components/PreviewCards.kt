/*
 * Draws the cards of the application's preview step: bordered, rounded cards of text lines, each
 * built from PreviewCard and PreviewLine. The three public cards lay out the values the form
 * holds: the general info, the answers to the ad's extra questions, and the cover letter and
 * attached files. The last two put a bold label line above each value.
 */
package com.talvimex.job.apply.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.talvimex.job.apply.data.model.FileSource
import com.talvimex.job.apply.data.model.JobAttachedFileData
import com.talvimex.job.apply.data.model.responses.AdAdditionalFormFields
import no.fenrivex.android.jobapply.R
import theme.FinnTheme

/** A bordered card of the preview step. */
@Composable
private fun PreviewCard(modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The fixed 8 dp corners and 1 dp border give every preview card the same frame, whatever
    // content it holds.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(1.dp, FinnTheme.warpColors.border.default),
        colors = CardDefaults.cardColors(containerColor = FinnTheme.warpColors.background.default),
    ) {
        // Padding goes on the inner column so the content, not the border, is inset.
        Column(modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium), content = content)
    }
}

/**
 * One line of preview text; strong switches to the bold body style that labels use.
 */
@Composable
private fun PreviewLine(text: String, strong: Boolean = false, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = FinnTheme.warpColors.text.default,
        style = if (strong) FinnTheme.typography.bodyStrong else FinnTheme.typography.body,
        overflow = TextOverflow.Ellipsis,
    )
}

/** The applicant's name, e-mail and phone number as they will be sent. */
@Composable
fun PreviewGeneralInfoCard(modifier: Modifier = Modifier, name: String, email: String, phoneNumber: String) {
    // Blank values are dropped rather than drawn as empty lines. With a blank phone number, the
    // card shows only the name and e-mail.
    PreviewCard(modifier) {
        listOf(name, email, phoneNumber).filter { it.isNotBlank() }.forEach { PreviewLine(it) }
    }
}

/** Each additional question with the applicant's answer: the free text, or the chosen answers. */
@Composable
fun PreviewAdditionalFormFieldCard(modifier: Modifier = Modifier, fields: List<AdAdditionalFormFields>) {
    PreviewCard(modifier) {
        // The index lets every question but the first get a small gap above its title.
        fields.forEachIndexed { index, field ->
            val answer = when (field.type) {
                "FREE_TEXT" -> field.answers.firstOrNull()?.textContent.orEmpty()
                else -> field.answers.filter { it.isChecked }.joinToString { it.textContent }
            }
            // A question with no title still gets its bold line, drawn empty.
            PreviewLine(
                field.title.orEmpty(),
                strong = true,
                modifier = if (index > 0) Modifier.padding(top = FinnTheme.dimensions.paddingSmall) else Modifier,
            )
            // A free-text question shows its first answer's text. Any other type shows its ticked
            // answers joined with ", ", so "Yes" and "Maybe" ticked give "Yes, Maybe", and none
            // ticked gives an empty line.
            PreviewLine(answer)
        }
    }
}

/** The written cover letter, when there is one, and each attached file under the kind of document it is. */
@Composable
fun PreviewAttachmentsCard(modifier: Modifier = Modifier, coverLetter: String, files: List<JobAttachedFileData>) {
    PreviewCard(modifier) {
        // A written cover letter is previewed by its first line only, and only when it has some
        // non-blank text.
        if (coverLetter.isNotBlank()) {
            PreviewLine(stringResource(R.string.job_preview_label_attachment_cover_letter), strong = true)
            PreviewLine(coverLetter.lines().first())
        }
        files.forEach { file ->
            val label = when (file.sourceForFile) {
                // Files picked as cover letter or other document get their own label. Any other
                // source falls to the CV label.
                FileSource.CoverLetter -> R.string.job_preview_label_attachment_cover_letter
                FileSource.Other -> R.string.job_preview_label_attachment_other_document
                else -> R.string.job_preview_label_attachment_cv
            }
            PreviewLine(stringResource(label), strong = true, modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall))
            // A file without a display name shows an empty line under its label.
            PreviewLine(file.filePickerData.displayName.orEmpty())
        }
    }
}
