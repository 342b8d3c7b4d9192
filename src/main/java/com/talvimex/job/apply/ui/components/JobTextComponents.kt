package com.talvimex.job.apply.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme.FinnTheme

/** The title of a step of the job application form. */
@Composable
fun JobScreenTitle(modifier: Modifier = Modifier, title: String) {
    Text(
        text = title,
        modifier = modifier,
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.title2,
    )
}

/** The text under a step's title; an empty description shows nothing. */
@Composable
fun JobScreenDescription(modifier: Modifier = Modifier, description: String) {
    if (description.isEmpty()) return
    Text(
        text = description,
        modifier = modifier,
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.body,
    )
}

/** The word beside the title of a step that may be skipped. */
@Composable
fun JobOptionalText(modifier: Modifier = Modifier, text: String) {
    Text(
        text = text,
        modifier = modifier,
        color = FinnTheme.warpColors.text.subtle,
        style = FinnTheme.typography.detail,
    )
}

/** A step's title, with the optional word when the step may be skipped, and its description below. */
@Composable
fun JobScreenTitleWithDescription(
    modifier: Modifier = Modifier,
    title: String,
    isOptional: Boolean = false,
    optionalText: String = "",
    description: String,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            JobScreenTitle(modifier = Modifier.weight(1f), title = title)
            if (isOptional) JobOptionalText(text = optionalText)
        }
        JobScreenDescription(modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall), description = description)
    }
}
