/*
 * Keeps composable lambdas as shared values in one object: a toolbar preview, plus the icons and
 * button that toolbars can use. Each icon lambda draws an Image tinted with the theme's default
 * icon colour. The icons differ only in drawable, content description and size. plusButton wraps
 * plusIcon in an IconButton, and toolbarPreview puts plusButton in a toolbar's actions, so the
 * three are linked by reference.
 */
package com.oblera.nmp.realestateui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.icon.IconItem

import com.oblera.nmp.warp.R as WarpR
import no.fenrivex.dna.R as DnaR

internal object ComposableSingletonsToolbar {

    /**
     * Stacks two toolbars with a full-width divider between them, so one preview shows the toolbar
     * both without and with trailing actions.
     */
    internal val toolbarPreview: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Toolbar(onBack = {}, title = "Selge bolig?")
            Divider(modifier = Modifier.fillMaxWidth())
            // plusButton is declared further down, but it is only read when this lambda runs
            // during composition. By then the object has assigned every property, so the forward
            // reference is not read before it is set.
            Toolbar(onBack = {}, title = "Eiendom", actions = plusButton)
        }
    }

    /**
     * The painter and the content description both come from a GoBack icon item, which keeps the
     * image paired with its spoken label.
     */
    internal val backIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(IconItem.GoBack().icon),
            contentDescription = stringResource(IconItem.GoBack().contentDescription),
            colorFilter = ColorFilter.tint(color = WarpTheme.colors.icon.default)
        )
    }

    // Identical to backIcon
    internal val backIcon2: @Composable () -> Unit = {
        Image(
            painter = painterResource(IconItem.GoBack().icon),
            contentDescription = stringResource(IconItem.GoBack().contentDescription),
            colorFilter = ColorFilter.tint(color = WarpTheme.colors.icon.default)
        )
    }

    // Identical to backIcon
    internal val backIcon3: @Composable () -> Unit = {
        Image(
            painter = painterResource(IconItem.GoBack().icon),
            contentDescription = stringResource(IconItem.GoBack().contentDescription),
            colorFilter = ColorFilter.tint(color = WarpTheme.colors.icon.default)
        )
    }

    /**
     * Takes its drawable from the Warp resources but its label from the DNA string resources.
     */
    internal val calendarIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(WarpR.drawable.warp_calendar),
            contentDescription = stringResource(DnaR.string.add_to_calendar),
            colorFilter = ColorFilter.tint(color = WarpTheme.colors.icon.default)
        )
    }

    internal val shareIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(DnaR.drawable.ic_share),
            contentDescription = stringResource(DnaR.string.share),
            colorFilter = ColorFilter.tint(color = WarpTheme.colors.icon.default)
        )
    }

    /**
     * A null content description marks the image as decorative, so accessibility services skip it.
     * Unlike the other icons, it has a fixed 24.dp size that overrides the drawable's own
     * dimensions.
     */
    internal val plusIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(WarpR.drawable.warp_plus),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(color = WarpTheme.colors.icon.default)
        )
    }

    /**
     * The click does nothing, and plusIcon is passed directly as the content slot.
     */
    internal val plusButton: @Composable () -> Unit = {
        IconButton(onClick = {}, content = plusIcon)
    }
}
