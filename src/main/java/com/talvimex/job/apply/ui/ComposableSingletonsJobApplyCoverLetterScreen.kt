/*
 * Provides three text labels for the cover letter menu's edit, preview and remove entries. Each
 * reads its string resource and uses body typography. The strings come from this module's R, not
 * the one used for the back and close icons.
 */
package com.talvimex.job.apply.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import no.fenrivex.android.jobapply.R

import theme.FinnTheme

val coverLetterEditLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.ai_application_letter_menu_edit),
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.body
    )
}

val coverLetterPreviewLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.ai_application_letter_menu_preview),
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.body
    )
}

/**
 * This is the only one of the three labels drawn in the negative text color, which sets it apart
 * from edit and preview.
 */
val coverLetterRemoveLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.ai_application_letter_menu_remove),
        color = FinnTheme.warpColors.text.negative,
        style = FinnTheme.typography.body
    )
}
