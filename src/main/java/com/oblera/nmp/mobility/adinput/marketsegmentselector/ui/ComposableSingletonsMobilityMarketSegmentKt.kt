/*
 * Holds four composable lambdas as fields of one object so the same instances can be reused: two
 * render a MobilityMarketSegment with fixed sample texts, one unselected and one selected, and the
 * other two wrap each of those in a Material Surface.
 */
package com.oblera.nmp.mobility.adinput.marketsegmentselector.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

@Suppress("ktlint")
internal object `ComposableSingletons$MobilityMarketSegmentKt` {
  /**
   * Unselected case: the icon is null, there is a single period string, and the padding comes from
   * the WarpTheme space2 and space3 dimensions.
   */
  internal val `lambda$-1865055547` = @Composable {
        MobilityMarketSegment(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space3),
            title = "Bil til salgs",
            subtitle = "Pris fra kr 359,- til 719,-",
            periods = listOf("Periode fra 15 dager"),
            icon = null,
            selected = false
        )
    }

  internal val `lambda$99113024` = @Composable {
        // Surface gives the segment a themed background and content color; it reads the field
        // declared above, and object fields initialize in declaration order, so that field is
        // already set.
        Surface(content = `lambda$-1865055547`)
    }

  internal val `lambda$1312429415` = @Composable {
        // Same arguments as the unselected lambda except that selected is true.
        MobilityMarketSegment(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space3),
            title = "Bil til salgs",
            subtitle = "Pris fra kr 359,- til 719,-",
            periods = listOf("Periode fra 15 dager"),
            icon = null,
            selected = true
        )
    }

  internal val `lambda$2122872012` = @Composable {
        Surface(content = `lambda$1312429415`)
    }
}
