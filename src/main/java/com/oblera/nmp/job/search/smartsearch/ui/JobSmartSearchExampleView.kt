/*
 * Shows a horizontally scrolling row of fixed example search phrases as bordered text chips, and
 * tapping a chip hands that chip's exact text to the caller's callback. ExampleInputs walks the
 * list from getHardcodedInputExamples, picks padding for each position, and draws each phrase
 * through ExampleInputItem.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun ExampleInputs(
    modifier: Modifier = Modifier,
    onSendInputClicked: (String) -> Unit,
) {
    // The bottom padding is applied before horizontalScroll, so the gap stays below the scrolling
    // content and does not scroll with it.
    Row(
        modifier =
            modifier
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = WarpTheme.dimensions.space1,
                ).horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Every chip gets space2 on its start side, and only the last one also gets it on its end
        // side. With four phrases lastIndex is 3, so only index 3 gets horizontal padding, leaving
        // a margin after the final chip when scrolled to the end.
        getHardcodedInputExamples().forEachIndexed { index, text ->
            val itemPadding =
                if (getHardcodedInputExamples().lastIndex == index) {
                    Modifier.padding(
                        horizontal = WarpTheme.dimensions.space2,
                    )
                } else {
                    Modifier.padding(
                        start = WarpTheme.dimensions.space2,
                    )
                }
            ExampleInputItem(
                modifier =
                    itemPadding.clickable {
                        onSendInputClicked(text)
                    },
                text = text,
            )
        }
    }
}

@Composable
private fun ExampleInputItem(
    modifier: Modifier = Modifier,
    text: String,
) {
    Box(
        modifier =
            modifier
                .border(
                    width = WarpTheme.dimensions.borderWidth1,
                    color = WarpTheme.colors.border.default,
                    shape = WarpTheme.shapes.roundedMedium,
                ).padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = WarpTheme.dimensions.space1,
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        WarpText(
            text = text,
            modifier = Modifier.width(width = WarpTheme.dimensions.space16 * 2.3f),
            color = Color.Black,
            style = WarpTextStyle.Body,
        )
    }
}

/**
 * The list order is the left-to-right display order, and each string is also the text sent on tap.
 */
private fun getHardcodedInputExamples(): List<String> =
    listOf(
        "Warehouse operator or logistics in Bergen with forklift certification",
        "Accountant or financial analyst, near Trondheim",
        "Teacher with special education experience, in Oslo or Akhersus",
        "iOS developer, junior position without experience in Oslo",
    )
