/*
 * Holds one shared composable lambda that draws the share icon, labelled with the share string for
 * accessibility and tinted with the theme's default icon color.
 */
package com.oblera.nmp.savedsearches

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R

internal val shareIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_share),
            contentDescription = stringResource(id = R.string.share),
            tint = WarpTheme.colors.icon.default
        )
    }
