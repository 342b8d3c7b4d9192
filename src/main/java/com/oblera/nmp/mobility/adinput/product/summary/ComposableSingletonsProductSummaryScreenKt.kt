/*
 * Holds a shared back-arrow icon composable with a localized content description and the theme's
 * default icon tint.
 */
package com.oblera.nmp.mobility.adinput.product.summary

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

/**
 * The drawable, string and tint are looked up each time this lambda is composed.
 */
internal val backNavigationIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_arrow_back_primary_24dp),
        contentDescription = stringResource(R.string.back),
        tint = WarpTheme.colors.icon.default,
    )
}
