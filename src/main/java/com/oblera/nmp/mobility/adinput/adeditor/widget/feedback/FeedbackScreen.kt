/*
 * Renders a feedback prompt as a top-aligned, start-aligned column: an optional bold title, an
 * optional body, a fixed gap, then a full-width secondary button. The function holds no state and
 * reads only model.entry. What a click does is left entirely to the onRateClick supplied by the
 * caller.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.foundation.adinput.admodel.model.feedback.FeedbackWidgetModel
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun FeedbackScreen(
    modifier: Modifier = Modifier,
    model: FeedbackWidgetModel,
    onRateClick: () -> Unit = {}
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Title and body are each skipped when null, so the column may contain only the gap and
        // the button.
        model.entry.title?.let {
            WarpText(text = it, style = WarpTextStyle.BodyStrong)
        }
        // The top padding is applied even when the title was skipped, so a lone body still starts
        // one space1 below the column's top.
        model.entry.body?.let {
            WarpText(text = it, modifier = Modifier.padding(top = WarpTheme.dimensions.space1), style = WarpTextStyle.Body)
        }
        // The gap is always added, whether or not any text was drawn above it.
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        // Unlike the title and body, the button is drawn unconditionally, using the entry's action
        // text as its label.
        WarpButton(
            onClick = onRateClick,
            text = model.entry.actionText,
            fullWidth = true,
            style = WarpButtonStyle.Secondary
        )
    }
}
