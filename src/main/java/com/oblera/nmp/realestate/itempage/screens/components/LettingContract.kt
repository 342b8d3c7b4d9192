/*
 * Renders a bordered card with a title, a subtitle and a full-width secondary button for creating
 * a letting contract, all taken from one LettingContractUI model. The composable keeps no state of
 * its own. A click on the button hands the model's createContractAction string to the caller's
 * onCreateContract callback, so the caller decides what to do with it.
 */
package com.oblera.nmp.realestate.itempage.screens.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.realestate.itempage.screens.model.LettingContractUI
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The border is drawn on the outer Column, which itself has no padding, so each child adds its own
 * horizontal inset to stay inside the border.
 */
@Composable
fun LettingContract(
    modifier: Modifier = Modifier,
    model: LettingContractUI,
    onCreateContract: (String) -> Unit,
) {
    Column(
        modifier = modifier.border(
            width = WarpTheme.dimensions.borderWidth1,
            color = WarpTheme.colors.border.default,
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        ),
    ) {
        // Only the title has a space3 top gap, which sets the distance from the card's top edge.
        // Later children use space2.
        WarpText(
            text = model.title,
            modifier = Modifier
                .padding(top = WarpDimensions.space3)
                .padding(horizontal = WarpDimensions.space2),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Title4,
        )

        WarpText(
            text = model.subtitle,
            modifier = Modifier
                .padding(top = WarpDimensions.space2)
                .padding(horizontal = WarpDimensions.space2),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Body,
        )

        // fillMaxWidth is applied before the padding, so the button spans the card and is then
        // inset by space2 on each side. The bottom padding is the only thing keeping it off the
        // card's lower border.
        WarpButton(
            text = model.createContractLabel,
            onClick = { onCreateContract(model.createContractAction) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpDimensions.space2)
                .padding(horizontal = WarpDimensions.space2)
                .padding(bottom = WarpDimensions.space2),
            style = WarpButtonStyle.Secondary,
        )
    }
}
