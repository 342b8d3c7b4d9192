/*
 * Keeps composable lambdas as object properties, so each one is created once and reused rather
 * than rebuilt on every recomposition. The two previews draw the selector screen with fixed
 * vehicle data and an empty external sales option slot.
 */
package com.oblera.nmp.mobility.adinput.salesoptionselector.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R

internal object SalesOptionsSelectorScreenSingletons {
    /**
     * Back arrow tinted with the theme's default icon colour, with a localized "back" content
     * description.
     */
    internal val navigationIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_back_primary_24dp),
            contentDescription = stringResource(R.string.back),
            tint = WarpTheme.colors.icon.default
        )
    }

    internal val emptyContent: @Composable () -> Unit = {
    }

    internal val firstPreview: @Composable () -> Unit = {
        SalesOptionsSelectorScreen(
            vehicleName = "Mercedes-Benz Geländewagen",
            licensePlate = "AB12345",
            onContinueClicked = { },
            onBackClicked = { },
            externalSalesOptionContent = emptyContent
        )
    }

    /**
     * Its body matches emptyContent, but it is a separate instance used only by the second
     * preview.
     */
    internal val emptyContentSecond: @Composable () -> Unit = {
    }

    internal val secondPreview: @Composable () -> Unit = {
        SalesOptionsSelectorScreen(
            vehicleName = "Mercedes-Benz Geländewagen",
            licensePlate = "AB12345",
            onContinueClicked = { },
            onBackClicked = { },
            externalSalesOptionContent = emptyContentSecond
        )
    }
}
