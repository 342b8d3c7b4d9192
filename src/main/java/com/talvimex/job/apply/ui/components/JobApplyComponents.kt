/*
 * Compose views shared by the form's steps: the list of attached files, the upload button and the
 * toolbar title. There is also a plain Android View that draws confetti on the receipt. The file
 * list takes every attached file and shows only those of the step it is given, so one list can
 * serve every step. View and remove requests go back to the caller as file ids.
 */
package com.talvimex.job.apply.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.talvimex.job.apply.data.model.JobAttachedFileData
import com.talvimex.job.apply.ui.getTitle
import com.talvimex.job.apply.utils.JobApplyCurrentStep
import com.talvimex.job.apply.viewmodel.JobApplyState
import no.fenrivex.android.jobapply.R
import theme.FinnTheme

/**
 * The files attached on [currentStep], one row each with its name: a tap on the name asks to view it, and while
 * [isUserCanRemoveFiles] a remove button asks to take it off.
 */
@Composable
fun JobAttachmentsView(
    files: List<JobAttachedFileData>,
    currentStep: JobApplyCurrentStep,
    isUserCanRemoveFiles: Boolean,
    onView: (String) -> Unit = {},
    onRemove: (String) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
    ) {
        // Files from other steps are skipped. When none match, only the column's top padding
        // remains.
        files.filter { it.step == currentStep }.forEach { file ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(FinnTheme.dimensions.strokeSmall, FinnTheme.warpColors.border.default, FinnTheme.shapes.roundedCornerSmall)
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight lets the name take the width left over, so the remove button stays on
                // screen. Because clickable comes before the padding, the whole padded height
                // responds to a tap.
                WarpText(
                    text = file.filePickerData.fileName.orEmpty(),
                    modifier = Modifier.weight(1f).clickable { onView(file.fileId) }.padding(vertical = FinnTheme.dimensions.paddingMedium),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (isUserCanRemoveFiles) {
                    // This reuses the remove string from the AI application letter menu. A click
                    // passes only the file id, so the caller finds and removes the file itself.
                    WarpButton(text = stringResource(R.string.ai_application_letter_menu_remove), onClick = { onRemove(file.fileId) }, style = WarpButtonStyle.Quiet, small = true)
                }
            }
        }
    }
}

/** The button that opens the file picker to add a document. */
@Composable
fun JobUploadButton(
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.job_button_send_document),
    onUploadClick: () -> Unit,
) {
    WarpButton(text = text, onClick = onUploadClick, modifier = modifier.fillMaxWidth(), style = WarpButtonStyle.Secondary)
}

/** The form's toolbar title: the step's title where it has one, else the job's title, with the employer below. */
@Composable
fun JobToolbarTitle(state: JobApplyState) {
    Column {
        // If getTitle gives an empty string for the step, the job's title is shown instead.
        WarpText(text = getTitle(state.currentStep).ifEmpty { state.jobTitle }, style = WarpTextStyle.Title5, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // The employer line is hidden on the Preview step and whenever the company name is empty.
        if (state.currentStep != JobApplyCurrentStep.Preview && state.companyName.isNotEmpty()) {
            WarpText(text = state.companyName, style = WarpTextStyle.Caption, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** Confetti over the receipt: a fixed scatter of coloured dots. */
class ApplySuccessfulConfetti(context: Context) : View(context) {
    /**
     * The dots cycle through these four colours in turn.
     */
    private val colors = intArrayOf(0xFF0063FB.toInt(), 0xFFFFB800.toInt(), 0xFF2DC26B.toInt(), 0xFFFF5844.toInt())
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        repeat(40) { i ->
            paint.color = colors[i % colors.size]
            // Positions are fractions of the view's size. Dot i sits at (i*37)%100 percent of the
            // width and (i*53)%100 percent of the height: i=1 gives 37% and 53%, and i=2 gives 74%
            // and 6%. The same pattern appears on every draw. The radius is 6dp in pixels.
            canvas.drawCircle(width * ((i * 37) % 100) / 100f, height * ((i * 53) % 100) / 100f, 6f * resources.displayMetrics.density, paint)
        }
    }
}
