/*
 * Defines two shared icon lambdas, a back arrow and a dismiss cross, each drawing a drawable with
 * a localized content description and the theme's default icon tint.
 */
package com.talvimex.job.apply.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import no.fenrivex.dna.R

import theme.FinnTheme

/**
 * As a top-level value, one lambda instance is shared by every caller that passes it as an icon
 * slot.
 */
val backIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_arrow_back_primary_24dp),
        contentDescription = stringResource(R.string.back),
        tint = FinnTheme.warpColors.icon.default,
    )
}

val closeIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_dismiss_primary_24dp),
        contentDescription = stringResource(R.string.close),
        tint = FinnTheme.warpColors.icon.default,
    )
}
