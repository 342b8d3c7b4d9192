/*
 * Defines a composable lambda that draws the segmented button group with two fixed option labels
 * on a full-width default background.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The click handler does nothing, so tapping either tab starts no action here.
 */
@Suppress("TopLevelPropertyNaming")
internal val segmentedButtonGroupLambda: @Composable () -> Unit = {
    WarpSegmentedButtonGroup(
        modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default),
        tabs = listOf("Option 1", "Option 2"), onTabClick = {}
    )
}
