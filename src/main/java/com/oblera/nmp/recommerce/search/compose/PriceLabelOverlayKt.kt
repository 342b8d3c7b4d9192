/*
 * Draws caller text as a single-line caption on a dark, fully rounded pill. The caller's modifier
 * gets start and bottom padding of space1 before it reaches the Surface, which insets the pill
 * from the left and bottom edges. Inside, a Row pads the text by space1 horizontally and space025
 * vertically and centres it both ways.
 */
package com.oblera.nmp.recommerce.search.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

@Composable
fun PriceLabelOverlay(text: String, modifier: Modifier = Modifier) {
    // RoundedCornerShape clamps each corner to half the shape's smaller side, so a 100 dp radius
    // gives fully round ends on any pill shorter than 200 dp.
    val shape = RoundedCornerShape(100f.dp)
    Surface(
        color = colorResource(R.color.image_overlay_dark),
        modifier =
            modifier.padding(
                start = WarpTheme.dimensions.space1,
                bottom = WarpTheme.dimensions.space1,
            ),
        shape = shape,
    ) {
        Row(
            modifier =
                Modifier.padding(
                    horizontal = WarpTheme.dimensions.space1,
                    vertical = WarpTheme.dimensions.space025,
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // maxLines = 1 keeps the label on one line, so the pill's height does not grow with
            // longer text. The align call matches the Row's own CenterVertically setting.
            WarpText(
                modifier = Modifier.align(Alignment.CenterVertically),
                text = text,
                color = WarpTheme.colors.text.invertedStatic,
                style = WarpTextStyle.CaptionStrong,
                maxLines = 1,
                textAlign = TextAlign.Center,
            )
        }
    }
}
